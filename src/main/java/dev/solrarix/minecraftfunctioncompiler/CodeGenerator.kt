/*
 * Emits JVM bytecode through a CodeWriter and ASM labels that carries out parsed commands
 * directly, instead of dispatching them at run time. generateCommandLike is the entry point.
 * Blocks nest their requirements as continuations around their commands, and single commands are
 * matched by type and expanded into calls on entities, scores and functions. Score holders are
 * resolved by two helpers that hand each caller a getter, which pushes a holder name onto the
 * operand stack, and objectives are resolved through the context's runWithObjective before the
 * code that needs them. Unsupported command types and operations throw
 * UnsupportedOperationException while generating, not when the emitted code runs.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960
import org.objectweb.asm.Label
import org.objectweb.asm.Opcodes

/**
 * Holds no fields: every method takes the CodeWriter and context it writes with, so the emitted
 * code depends only on the arguments.
 */
object CodeGenerator {

    /**
     * Dispatches on the runtime type. A CommandLike that is neither a Command nor a CommandBlock
     * emits no code.
     */
    fun generateCommandLike(
        commandLike: CommandLike,
        context: GeneratorCommandContext,
        cw: CodeWriter,
        definedFunctions: Map<class_2960, List<CommandLike>>
    ) {
        if (commandLike is Command) {
            generateCommand(commandLike, context, cw, definedFunctions)
        } else if (commandLike is CommandBlock) {
            generateCommandBlock(commandLike, context, cw, definedFunctions)
        }
    }

    /**
     * Emits one block: its requirements become nested guards, and its commands are emitted inside
     * all of them.
     */
    fun generateCommandBlock(
        block: CommandBlock,
        context: GeneratorCommandContext,
        cw: CodeWriter,
        definedFunctions: Map<class_2960, List<CommandLike>>
    ) {
        // Shared by every requirement of this block. It is placed after all emitted code for the
        // block, so jumping to it leaves the whole block.
        val skipLabel = Label()

        // Captured by the local function and advanced on each call, so each nested call handles
        // the next requirement. With two requirements, the first wraps the second, which wraps the
        // commands.
        var index = 0

        // Recursion happens while code is emitted. Each requirement gets the rest of the block as
        // its continuation, so the commands end up inside every requirement's guard and see the
        // context the last requirement produced. With no requirements, the commands are emitted
        // directly.
        fun generateCommandBlockFulfilRequirements(context: GeneratorCommandContext) {
            if(index < block.requirements.size) {
                fulfillRequirement(block.requirements[index++], context, skipLabel, cw) { generateCommandBlockFulfilRequirements(it) }
            } else {
                for (commandLike in block.commands) {
                    generateCommandLike(commandLike, context, cw, definedFunctions)
                }
            }
        }
        generateCommandBlockFulfilRequirements(context)

        // Visited after the recursion returns, so the label marks the end of all code for the
        // block, including code nested inside requirement guards.
        cw.methodVisitor.visitLabel(skipLabel)
    }

    /**
     * Emits the test for one requirement and calls next to emit the code that runs when it holds.
     * Each branch calls next once, and generateCommandBlock relies on that to emit the remaining
     * requirements and the commands.
     */
    fun fulfillRequirement(
        requirement: CommandRequirement,
        context: GeneratorCommandContext,
        skipLabel: Label,
        cw: CodeWriter,
        next: (GeneratorCommandContext) -> Unit
    ) {
        when (requirement.type) {
            CommandRequirementType.OBJECTIVE_EXISTS -> {
                // The cast throws while generating if the data holds no String under this key.
                val objective = requirement.data["objective"] as String
                // The local holding the objective is not used here. Only the context handed back
                // with it is passed on to the rest of the block.
                context.runWithObjective(cw, objective) { _, completeContext -> next(completeContext) }
            }
            CommandRequirementType.OBJECTIVE_NOT_LOCKED -> {
                val objective = requirement.data["objective"] as String

                context.runWithObjective(cw, objective) { local, completeContext ->
                    cw.loadLocal(local)
                    // Reads the objective's criteria and asks whether it is read-only, leaving a
                    // boolean int on the stack for executeIf to test.
                    cw.callMethod("net/minecraft/world/scores/Objective", "getCriteria", "()Lnet/minecraft/world/scores/criteria/ObjectiveCriteria;")
                    cw.callMethod("net/minecraft/world/scores/criteria/ObjectiveCriteria", "isReadOnly", "()Z")
                    // IFNE jumps past the guarded code when the criteria are read-only, so the
                    // later requirements and commands run only for a writable objective. This
                    // guard ends at its own body rather than at skipLabel.
                    cw.executeIf(Opcodes.IFNE) {
                        next(completeContext)
                    }
                }
            }
            CommandRequirementType.ENTITY_SELF_EXISTS -> {
                // Pushes the context's entity, which the IFNULL jump below consumes.
                context.getEntity(cw)
                // Jumping to the block's skip label skips every later requirement and command of
                // the block, not just the next one. With an entity, the rest of the block follows.
                cw.methodVisitor.visitJumpInsn(Opcodes.IFNULL, skipLabel)
                next(context)
            }
        }
    }

    /**
     * Emits the code for one command, choosing the branch by command.type. The command nested in
     * an execute form is emitted recursively through generateCommandLike, with the context that
     * form sets up.
     */
    fun generateCommand(
        command: Command,
        context: GeneratorCommandContext,
        cw: CodeWriter,
        definedFunctions: Map<class_2960, List<CommandLike>>
    ) {
        when(command.type) {
            CommandType.KILL -> {
                // The getter pushes the current entity. kill takes it as receiver and returns
                // nothing, so the stack is balanced after each entity.
                EntitySelectorCodeGenerator.generateForEachEntity(cw, command.get("targets"), context) {
                    it()
                    cw.callMethod("net/minecraft/world/entity/Entity", "kill", "()V")
                }
            }

            CommandType.SCOREBOARD_PLAYERS_ADD -> {
                runScoreboardOperation(command.get("targets"), command.get("objective"), context, cw) {
                    // The amount becomes a constant in the emitted code, read from the command
                    // while generating. runScoreboardOperation has already left the Score below
                    // it.
                    cw.methodVisitor.visitLdcInsn(command.get<Int>("score"))
                    cw.callMethod("net/minecraft/world/scores/Score", "add", "(I)V")
                }
            }
            CommandType.SCOREBOARD_PLAYERS_REMOVE -> {
                runScoreboardOperation(command.get("targets"), command.get("objective"), context, cw) {
                    // Removal is an add of the negated constant, so removing 5 emits add(-5).
                    cw.methodVisitor.visitLdcInsn(-command.get<Int>("score"))
                    cw.callMethod("net/minecraft/world/scores/Score", "add", "(I)V")
                }
            }
            CommandType.SCOREBOARD_PLAYERS_RESET -> {
                // Only the form with an objective is emitted; without one, generation throws.
                if (command.params["objective"] != null) {
                    runScoreboardOperation(command.get("targets"), command.get("objective"), context, cw) {
                        cw.callMethod("net/minecraft/world/scores/Score", "reset", "()V")
                    }
                } else {
                    throw UnsupportedOperationException("TODO: implement /scoreboard players reset <targets> [<objective>]")
                }
            }
            CommandType.SCOREBOARD_PLAYERS_SET -> {
                runScoreboardOperation(command.get("targets"), command.get("objective"), context, cw) {
                    cw.methodVisitor.visitLdcInsn(command.get<Int>("score"))
                    // setScore consumes the Score left by runScoreboardOperation and the constant
                    // above it.
                    cw.callMethod("net/minecraft/world/scores/Score", "setScore", "(I)V")
                }
            }
            CommandType.SCOREBOARD_PLAYERS_OPERATION -> {
                // The source objective is resolved before the loop over targets is emitted, so its
                // local can be loaded inside the loop for each target.
                context.runWithObjective(cw, command.get("sourceObjective")) { sourceObjectiveLocal, sourceContext ->
                    runScoreboardOperation(command.get("targets"), command.get("targetObjective"), sourceContext, cw) { targetContext ->
                        // The target score stays on the stack below its current value
                        cw.methodVisitor.visitInsn(Opcodes.DUP)
                        cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                        // The getter pushes the source holder's name. The source score is then
                        // read through getOrCreatePlayerScore on the source objective and left
                        // above the target value.
                        visitGetSingleScoreHolder(cw, targetContext, command.get("source")) { getter ->
                            cw.visitGetServer()
                            cw.callMethod("net/minecraft/server/MinecraftServer", "getScoreboard", "()Lnet/minecraft/server/ServerScoreboard;")
                            getter()
                            cw.loadLocal(sourceObjectiveLocal)
                            cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
                            cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                        }
                        // The stack holds Score, target value, source value. Each arithmetic
                        // opcode leaves target op source. For example, 7 and 3 give 4 for "-=", 2
                        // for "/=" and 1 for "%=". floorDiv and floorMod round toward negative
                        // infinity, so -7 and 2 give -4 and 1. A zero source drops the source and
                        // stores the target value back unchanged.
                        when (val operation = command.get<String>("operation")) {
                            "+=" -> cw.methodVisitor.visitInsn(Opcodes.IADD)
                            "-=" -> cw.methodVisitor.visitInsn(Opcodes.ISUB)
                            "*=" -> cw.methodVisitor.visitInsn(Opcodes.IMUL)
                            "/=", "%=" -> {
                                // Both paths reach done with one int above the Score, as the JVM
                                // needs the same stack shape where paths merge. The DUP gives IFNE
                                // its own copy of the source value to test.
                                val divide = Label()
                                val done = Label()
                                cw.methodVisitor.visitInsn(Opcodes.DUP)
                                cw.methodVisitor.visitJumpInsn(Opcodes.IFNE, divide)
                                cw.methodVisitor.visitInsn(Opcodes.POP)
                                cw.methodVisitor.visitJumpInsn(Opcodes.GOTO, done)
                                cw.methodVisitor.visitLabel(divide)
                                cw.methodVisitor.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Math", if (operation == "/=") "floorDiv" else "floorMod", "(II)I", false)
                                cw.methodVisitor.visitLabel(done)
                            }
                            "=" -> {
                                // Drops the target value and leaves the source value to be stored,
                                // so 7 and 3 store 3.
                                cw.methodVisitor.visitInsn(Opcodes.SWAP)
                                cw.methodVisitor.visitInsn(Opcodes.POP)
                            }
                            "<" -> cw.methodVisitor.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Math", "min", "(II)I", false)
                            ">" -> cw.methodVisitor.visitMethodInsn(Opcodes.INVOKESTATIC, "java/lang/Math", "max", "(II)I", false)
                            else -> throw UnsupportedOperationException("TODO: implement /scoreboard players operation $operation")
                        }
                        // Consumes the Score duplicated before getScore, along with the computed
                        // value.
                        cw.callMethod("net/minecraft/world/scores/Score", "setScore", "(I)V")
                    }
                }
            }
            CommandType.TAG_ADD -> {
                // addTag returns a boolean that is not used, so the POP below removes it to keep
                // the stack balanced.
                EntitySelectorCodeGenerator.generateForEachEntity(cw, command.get("targets"), context) {
                    it()
                    cw.methodVisitor.visitLdcInsn(command.get<String>("name"))
                    cw.callMethod("net/minecraft/world/entity/Entity", "addTag", "(Ljava/lang/String;)Z")
                    cw.methodVisitor.visitInsn(Opcodes.POP)
                }
            }
            CommandType.TAG_REMOVE -> {
                // Same shape as TAG_ADD, with the boolean from removeTag popped after the call.
                EntitySelectorCodeGenerator.generateForEachEntity(cw, command.get("targets"), context) {
                    it()
                    cw.methodVisitor.visitLdcInsn(command.get<String>("name"))
                    cw.callMethod("net/minecraft/world/entity/Entity", "removeTag", "(Ljava/lang/String;)Z")
                    cw.methodVisitor.visitInsn(Opcodes.POP)
                }
            }
            CommandType.EXECUTE_AS -> {
                // The nested command is emitted once inside the loop, with the context's entity
                // replaced by this loop's getter. originalEntity = false makes FUNCTION pass that
                // entity on through withEntity.
                EntitySelectorCodeGenerator.generateForEachEntity(cw, command.get("targets"), context) { getter ->
                    generateCommandLike(command.get("command"), context.copy(entity = getter, originalEntity = false), cw, definedFunctions)
                }
            }
            CommandType.EXECUTE_IF_ENTITY -> {
                // The nested command is emitted inside the guard with the unchanged context, so
                // the executing entity stays the same.
                EntitySelectorCodeGenerator.generateIfEntityExists(cw, command.get("entities"), context) {
                    generateCommandLike(command.get("command"), context, cw, definedFunctions)
                }
            }
            CommandType.EXECUTE_UNLESS_ENTITY -> {
                // Same shape as the if form, with the test emitted by generateUnlessEntityExists.
                EntitySelectorCodeGenerator.generateUnlessEntityExists(cw, command.get("entities"), context) {
                    generateCommandLike(command.get("command"), context, cw, definedFunctions)
                }
            }
            CommandType.EXECUTE_IF_SCORE_RANGE -> {
                // Resolves the objective before the holder, so its local can be loaded in the test
                // below.
                context.runWithObjective(cw, command.get("targetObjective")) { targetObjectiveLocal, targetContext ->
                    visitGetSingleScoreHolder(cw, targetContext, command.get("target")) { getter ->
                        // The name is read once and kept, as the getter of "*" takes a new holder on each
                        // call. A holder with no score in the objective fails the test, and no score is
                        // created for it.
                        getter()
                        val nameLocal = cw.generateUniqueLocal("\$Name")
                        cw.storeLocal(nameLocal, "Ljava/lang/String;") {
                            cw.visitGetServer()
                            cw.callMethod("net/minecraft/server/MinecraftServer", "getScoreboard", "()Lnet/minecraft/server/ServerScoreboard;")
                            cw.loadLocal(nameLocal)
                            cw.loadLocal(targetObjectiveLocal)
                            cw.callMethod("net/minecraft/world/scores/Scoreboard", "hasPlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Z")
                            cw.executeIf(Opcodes.IFEQ) {
                                cw.visitGetServer()
                                cw.callMethod("net/minecraft/server/MinecraftServer", "getScoreboard", "()Lnet/minecraft/server/ServerScoreboard;")
                                cw.loadLocal(nameLocal)
                                cw.loadLocal(targetObjectiveLocal)
                                cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
                                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                                // The range bounds become constants. The score is kept in a local
                                // so it can be compared against both of them.
                                val range = command.get<IntRange>("range")
                                val scoreLocal = cw.generateUniqueLocal("\$Score")
                                cw.storeLocal(scoreLocal, "I") {
                                    cw.loadLocal(scoreLocal)
                                    cw.methodVisitor.visitLdcInsn(range.first)
                                    // IF_ICMPLT skips when the score is below range.first, and
                                    // IF_ICMPGT skips when it is above range.last. For range 1..5,
                                    // a score of 3 runs the command, while 0 and 6 do not.
                                    cw.executeIf(Opcodes.IF_ICMPLT) {
                                        cw.loadLocal(scoreLocal)
                                        cw.methodVisitor.visitLdcInsn(range.last)
                                        cw.executeIf(Opcodes.IF_ICMPGT) {
                                            // Runs with the context from runWithObjective, not the
                                            // context passed to generateCommand.
                                            generateCommandLike(command.get("command"), targetContext, cw, definedFunctions)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            CommandType.EXECUTE_IF_SCORE_COMPARE -> {
                // The target objective is resolved first and the source objective inside it, so
                // both locals are in scope where the scores are read.
                context.runWithObjective(cw, command.get("targetObjective")) { targetObjectiveLocal, targetContext ->
                    targetContext.runWithObjective(cw, command.get("sourceObjective")) { sourceObjectiveLocal, sourceContext ->
                        visitGetSingleScoreHolder(cw, sourceContext, command.get("target")) { targetGetter ->
                            visitGetSingleScoreHolder(cw, sourceContext, command.get("source")) { sourceGetter ->
                                cw.visitGetServer()
                                cw.callMethod("net/minecraft/server/MinecraftServer", "getScoreboard", "()Lnet/minecraft/server/ServerScoreboard;")
                                targetGetter()
                                cw.loadLocal(targetObjectiveLocal)
                                cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
                                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                                cw.visitGetServer()
                                cw.callMethod("net/minecraft/server/MinecraftServer", "getScoreboard", "()Lnet/minecraft/server/ServerScoreboard;")
                                sourceGetter()
                                cw.loadLocal(sourceObjectiveLocal)
                                cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
                                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                                // The jump skips the command when the comparison fails
                                val skipOpcode = when (val operation = command.get<String>("operation")) {
                                    "<" -> Opcodes.IF_ICMPGE
                                    "<=" -> Opcodes.IF_ICMPGT
                                    "=" -> Opcodes.IF_ICMPNE
                                    ">=" -> Opcodes.IF_ICMPLT
                                    ">" -> Opcodes.IF_ICMPLE
                                    else -> throw UnsupportedOperationException("TODO: implement /execute if score operation $operation")
                                }
                                cw.executeIf(skipOpcode) {
                                    generateCommandLike(command.get("command"), sourceContext, cw, definedFunctions)
                                }
                            }
                        }
                    }
                }
            }
            CommandType.EXECUTE_UNLESS_SCORE_RANGE -> {
                // Resolves the objective first, then the single holder, as in the if range form.
                context.runWithObjective(cw, command.get("targetObjective")) { targetObjectiveLocal, targetContext ->
                    visitGetSingleScoreHolder(cw, targetContext, command.get("target")) { getter ->
                        // The name is read once and kept, as the getter of "*" takes a new holder on each
                        // call. A holder with no score in the objective is outside every range, so the
                        // command runs, and no score is created for it. The flag is read once, so a command
                        // that changes the score does not run a second time.
                        getter()
                        val nameLocal = cw.generateUniqueLocal("\$Name")
                        cw.storeLocal(nameLocal, "Ljava/lang/String;") {
                            cw.visitGetServer()
                            cw.callMethod("net/minecraft/server/MinecraftServer", "getScoreboard", "()Lnet/minecraft/server/ServerScoreboard;")
                            cw.loadLocal(nameLocal)
                            cw.loadLocal(targetObjectiveLocal)
                            cw.callMethod("net/minecraft/world/scores/Scoreboard", "hasPlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Z")
                            // The boolean from hasPlayerScore is stored so it can be tested twice,
                            // once for each branch below.
                            val hasScoreLocal = cw.generateUniqueLocal("\$HasScore")
                            cw.storeLocal(hasScoreLocal, "I") {
                                cw.loadLocal(hasScoreLocal)
                                // IFNE skips when a score exists, so this body covers holders
                                // without one.
                                cw.executeIf(Opcodes.IFNE) {
                                    generateCommandLike(command.get("command"), targetContext, cw, definedFunctions)
                                }
                                cw.loadLocal(hasScoreLocal)
                                // IFEQ skips when no score exists, so the range tests run only for
                                // holders that have one.
                                cw.executeIf(Opcodes.IFEQ) {
                                    cw.visitGetServer()
                                    cw.callMethod("net/minecraft/server/MinecraftServer", "getScoreboard", "()Lnet/minecraft/server/ServerScoreboard;")
                                    cw.loadLocal(nameLocal)
                                    cw.loadLocal(targetObjectiveLocal)
                                    cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
                                    cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                                    val range = command.get<IntRange>("range")
                                    val scoreLocal = cw.generateUniqueLocal("\$Score")
                                    // For range 1..5, a score of 0 runs the command through the
                                    // first test, 7 through the second, and 3 through neither.
                                    // Both tests read the stored score, so a command run by the
                                    // first test cannot change the outcome of the second.
                                    cw.storeLocal(scoreLocal, "I") {
                                        // Below the range
                                        cw.loadLocal(scoreLocal)
                                        cw.methodVisitor.visitLdcInsn(range.first)
                                        // IF_ICMPGE skips when the score is at or above
                                        // range.first, so the command runs only below the range.
                                        cw.executeIf(Opcodes.IF_ICMPGE) {
                                            generateCommandLike(command.get("command"), targetContext, cw, definedFunctions)
                                        }
                                        // Above the range
                                        cw.loadLocal(scoreLocal)
                                        cw.methodVisitor.visitLdcInsn(range.last)
                                        // IF_ICMPLE skips when the score is at or below
                                        // range.last, so the command runs only above the range.
                                        cw.executeIf(Opcodes.IF_ICMPLE) {
                                            generateCommandLike(command.get("command"), targetContext, cw, definedFunctions)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            CommandType.EXECUTE_UNLESS_SCORE_COMPARE -> {
                context.runWithObjective(cw, command.get("targetObjective")) { targetObjectiveLocal, targetContext ->
                    targetContext.runWithObjective(cw, command.get("sourceObjective")) { sourceObjectiveLocal, sourceContext ->
                        visitGetSingleScoreHolder(cw, sourceContext, command.get("target")) { targetGetter ->
                            visitGetSingleScoreHolder(cw, sourceContext, command.get("source")) { sourceGetter ->
                                cw.visitGetServer()
                                cw.callMethod("net/minecraft/server/MinecraftServer", "getScoreboard", "()Lnet/minecraft/server/ServerScoreboard;")
                                targetGetter()
                                cw.loadLocal(targetObjectiveLocal)
                                cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
                                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                                cw.visitGetServer()
                                cw.callMethod("net/minecraft/server/MinecraftServer", "getScoreboard", "()Lnet/minecraft/server/ServerScoreboard;")
                                sourceGetter()
                                cw.loadLocal(sourceObjectiveLocal)
                                cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
                                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                                // The jump skips the command when the comparison holds
                                val skipOpcode = when (val operation = command.get<String>("operation")) {
                                    "<" -> Opcodes.IF_ICMPLT
                                    "<=" -> Opcodes.IF_ICMPLE
                                    "=" -> Opcodes.IF_ICMPEQ
                                    ">=" -> Opcodes.IF_ICMPGE
                                    ">" -> Opcodes.IF_ICMPGT
                                    else -> throw UnsupportedOperationException("TODO: implement /execute unless score operation $operation")
                                }
                                cw.executeIf(skipOpcode) {
                                    generateCommandLike(command.get("command"), sourceContext, cw, definedFunctions)
                                }
                            }
                        }
                    }
                }
            }
            CommandType.FUNCTION -> {
                // Each id in the list is called in order. Ids present in definedFunctions are
                // called directly on their generated class, and the others go through the server's
                // function manager.
                for (func in command.get<List<class_2960>>("commands")) {
                    if(definedFunctions.containsKey(func)) {
                        // Pushes the source stack passed to run. When the context entity is not
                        // the original one, withEntity swaps in the entity that getEntity pushes.
                        cw.visitGetCommandSourceStack()
                        if(!(context.originalEntity)) {
                            context.getEntity(cw)
                            cw.callMethod("net/minecraft/commands/CommandSourceStack", "withEntity", "(Lnet/minecraft/world/entity/Entity;)Lnet/minecraft/commands/CommandSourceStack;")
                        }
                        // The class name is built from method_12836 and method_12832 of the id.
                        // The int that run returns is popped.
                        cw.callFunction("function/${func.method_12836()}/${func.method_12832()}", "run", "(Lnet/minecraft/commands/CommandSourceStack;)I")
                        cw.methodVisitor.visitInsn(Opcodes.POP)
                    } else {
                        cw.visitGetServer()
                        cw.callMethod("net/minecraft/server/MinecraftServer", "getFunctions", "()Lnet/minecraft/server/ServerFunctionManager;")
                        // The manager is duplicated, so one copy stays on the stack as the
                        // receiver of execute while the other is used to read library.functions.
                        cw.methodVisitor.visitInsn(Opcodes.DUP)
                        cw.getObjectField("net/minecraft/server/ServerFunctionManager", "library", "Lnet/minecraft/server/ServerFunctionLibrary;")
                        cw.getObjectField("net/minecraft/server/ServerFunctionLibrary", "functions", "Ljava/util/Map;")
                        cw.writeResourceLocation(func)
                        // Looks up the function by the id written from func. Map.get returns
                        // Object, hence the cast to CommandFunction.
                        cw.callInterfaceMethod("java/util/Map", "get", "(Ljava/lang/Object;)Ljava/lang/Object;")
                        cw.castType("net/minecraft/commands/CommandFunction")
                        cw.visitGetCommandSourceStack()
                        if(!(context.originalEntity)) {
                            context.getEntity(cw)
                            cw.callMethod("net/minecraft/commands/CommandSourceStack", "withEntity", "(Lnet/minecraft/world/entity/Entity;)Lnet/minecraft/commands/CommandSourceStack;")
                        }
                        // The two nulls fill the TraceCallbacks and CompoundTag parameters of
                        // execute.
                        cw.writeNull()
                        cw.writeNull()
                        cw.callMethod("net/minecraft/server/ServerFunctionManager", "execute", "(Lnet/minecraft/commands/CommandFunction;Lnet/minecraft/commands/CommandSourceStack;Lnet/minecraft/server/ServerFunctionManager\$TraceCallbacks;Lnet/minecraft/nbt/CompoundTag;)I")
                        // Pops the int that execute returns.
                        cw.methodVisitor.visitInsn(Opcodes.POP)
                    }
                }
            }
            else -> {
                // Any command type not matched above fails generation, with its type and
                // parameters in the message.
                throw UnsupportedOperationException("Cannot compile command: ${command.type}: ${command.params}")
            }
        }
    }

    /**
     * Emits a loop over the holders in targets and, inside it, resolves the objective and pushes
     * that holder's Score. run receives the context from runWithObjective and has to consume the
     * Score, as the add, reset and setScore calls above do.
     */
    private fun runScoreboardOperation(targets: ScoreHolderArgument, objective: String, context: GeneratorCommandContext, cw: CodeWriter, run: (GeneratorCommandContext) -> Unit) {
        visitForEachScoreHolder(cw, context, targets) { getterScoreHolder ->
            context.runWithObjective(cw, objective) { objectiveLocal, objectiveContext ->
                cw.visitGetServer()
                cw.callMethod("net/minecraft/server/MinecraftServer", "getScoreboard", "()Lnet/minecraft/server/ServerScoreboard;")
                getterScoreHolder()
                cw.loadLocal(objectiveLocal)
                // Leaves this holder's Score on the stack for run. The operation branch duplicates
                // it so that setScore can use it last.
                cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
                run(objectiveContext)
            }
        }
    }

    /**
     * Calls run with a getter that pushes one holder's name as a String, for commands that need a
     * single holder. For "*" the getter takes the next tracked name on each call. For a fixed name
     * it pushes that constant. For a selector, run is emitted in generateForEachEntity's body with
     * the selector copied with limit = 1. With none of the three set, run is never called and
     * nothing is emitted.
     */
    internal fun visitGetSingleScoreHolder(cw: CodeWriter, context: GeneratorCommandContext, scoreHolder: ScoreHolderArgument, run: (() -> Unit) -> Unit) {
        if(scoreHolder.all) {
            // Copies getTrackedPlayers into a new ArrayList, so the removals below change the copy
            // and not the collection returned by getTrackedPlayers.
            cw.newObject("java/util/ArrayList", "(Ljava/util/Collection;)V") {
                cw.visitGetServer()
                cw.callMethod("net/minecraft/server/MinecraftServer", "getScoreboard", "()Lnet/minecraft/server/ServerScoreboard;")
                cw.callMethod("net/minecraft/world/scores/Scoreboard", "getTrackedPlayers", "()Ljava/util/Collection;")
            }
            val uidLocal = cw.generateUniqueLocal("\$Array")
            cw.storeLocal(uidLocal, "Ljava/util/ArrayList;") {
                // Each call of the getter emits its own remove(0), so two calls yield two
                // different names when the code runs.
                run {
                    cw.loadLocal(uidLocal)
                    cw.methodVisitor.visitInsn(Opcodes.ICONST_0)
                    cw.callMethod("java/util/ArrayList", "remove", "(I)Ljava/lang/Object;")
                    cw.castType("java/lang/String")
                }
            }
        } else if(scoreHolder.name != null) {
            run {
                cw.writeString(scoreHolder.name)
            }
        } else if(scoreHolder.selector != null) {
            // copy(limit = 1) leaves the caller's selector unchanged.
            EntitySelectorCodeGenerator.generateForEachEntity(cw, scoreHolder.selector.copy(limit = 1), context) { getter ->
                run {
                    getter()
                    // Pushes the entity's scoreboard name, the same String form that the other
                    // branches push.
                    cw.callMethod("net/minecraft/world/entity/Entity", "getScoreboardName", "()Ljava/lang/String;")
                }
            }
        }
    }

    /**
     * Like visitGetSingleScoreHolder, but calls run inside a loop over every holder: each tracked
     * name for "*", the fixed name once, or each entity the selector matches. Here the getter
     * reloads a stored name, so calling it twice gives the same holder.
     */
    internal fun visitForEachScoreHolder(cw: CodeWriter, context: GeneratorCommandContext, scoreHolder: ScoreHolderArgument, run: (() -> Unit) -> Unit) {
        if(scoreHolder.all) {
            cw.newObject("java/util/ArrayList", "(Ljava/util/Collection;)V") {
                cw.visitGetServer()
                cw.callMethod("net/minecraft/server/MinecraftServer", "getScoreboard", "()Lnet/minecraft/server/ServerScoreboard;")
                cw.callMethod("net/minecraft/world/scores/Scoreboard", "getTrackedPlayers", "()Ljava/util/Collection;")
            }
            val uidLocal = cw.generateUniqueLocal("\$Array")
            cw.storeLocal(uidLocal, "Ljava/util/ArrayList;") {
                val label = Label()
                // Jumps straight to the test at the bottom, so an empty list runs the body zero
                // times.
                cw.methodVisitor.visitJumpInsn(Opcodes.GOTO, label)

                // Takes score holders from the front of the list until it is empty
                val body = Label()
                cw.methodVisitor.visitLabel(body)
                cw.loadLocal(uidLocal)
                cw.methodVisitor.visitInsn(Opcodes.ICONST_0)
                cw.callMethod("java/util/ArrayList", "remove", "(I)Ljava/lang/Object;")
                cw.castType("java/lang/String")
                val nameLocal = cw.generateUniqueLocal("\$Name")
                // The name is stored before run, so the getter only loads the local and can be
                // called any number of times per iteration.
                cw.storeLocal(nameLocal, "Ljava/lang/String;") {
                    run {
                        cw.loadLocal(nameLocal)
                    }
                }

                cw.methodVisitor.visitLabel(label)
                cw.loadLocal(uidLocal)
                cw.callMethod("java/util/ArrayList", "isEmpty", "()Z")
                // IFEQ loops back while isEmpty is false. With two tracked names the body runs
                // twice, then isEmpty is true and control falls through.
                cw.methodVisitor.visitJumpInsn(Opcodes.IFEQ, body)
            }
        } else if(scoreHolder.name != null) {
            // A fixed name gives a single run, with that name pushed as a constant.
            run {
                cw.writeString(scoreHolder.name)
            }
        } else if(scoreHolder.selector != null) {
            // Unlike the single-holder helper, the selector keeps its own limit here.
            EntitySelectorCodeGenerator.generateForEachEntity(cw, scoreHolder.selector, context) { getter ->
                run {
                    getter()
                    cw.callMethod("net/minecraft/world/entity/Entity", "getScoreboardName", "()Ljava/lang/String;")
                }
            }
        }
    }

}
