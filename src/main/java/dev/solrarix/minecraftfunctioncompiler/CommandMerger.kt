/*
 * Flattens nested command blocks into single commands, each carrying its full requirement list. It
 * then groups runs of commands with identical requirement sets and rebuilds a nested tree with one
 * requirement per block. A forward pass and a backward pass give every requirement the length of
 * its consecutive run. That length ranks requirements so the longer-lived ones nest outermost and
 * adjacent groups can share their enclosing blocks.
 */
package dev.solrarix.minecraftfunctioncompiler

/**
 * Walks depth-first and gives each Command its ancestors' requirements followed by the enclosing
 * block's own, in source order.
 */
private fun extractCommands(command: CommandLike, requirements: List<CommandRequirement>, result: MutableList<CommandBlock>) {
    if(command is CommandBlock) {
        val list = ArrayList(requirements)
        list.addAll(command.requirements)
        for(it in command.commands) {
            extractCommands(it, list, result)
        }
    } else if(command is Command) {
        result.add(CommandBlock(listOf(command), requirements))
    }
}

fun mergeCommandRequirements(commands: List<CommandLike>): List<CommandLike> {
    val flatCommands = ArrayList<CommandBlock>()
    for(it in commands) {
        extractCommands(it, emptyList(), flatCommands)
    }

    val allRequirements = ArrayList<CommandRequirement>().also { c -> flatCommands.forEach { c.addAll(it.requirements) } }.distinct()

    val commandsData = flatCommands.map { CommandMergeData(it.commands[0] as Command, it.requirements) }

    // Forward pass: a requirement's count is how many consecutive commands up to this one have
    // carried it, and requirements absent from a command are dropped from the map.
    var previousRequirements = allRequirements.associateWith { 0 }.toMutableMap()
    for(cmd in commandsData) {
        val oldReqs = previousRequirements.keys.toSet() - cmd.requirements.toSet()
        oldReqs.forEach { previousRequirements.remove(it) }
        cmd.requirements.toSet().forEach { r ->
            previousRequirements[r] = (previousRequirements[r] ?: 0) + 1
        }
        cmd.requirementInfo = previousRequirements.toMutableMap()
    }

    val temp = ArrayList<CommandMergeData>()

    // Backward pass copies counts leftward so each command holds its requirements' full run
    // length, and it marks a split wherever neighbouring requirement sets differ.
    for(i in commandsData.size - 1 downTo 1) {
        val intersection = commandsData[i-1].requirements.intersect(commandsData[i].requirements.toSet())
        intersection.forEach {
            commandsData[i-1].requirementInfo[it] = commandsData[i].requirementInfo[it]!!
        }
        if(intersection.size != commandsData[i-1].requirements.size || intersection.size != commandsData[i].requirements.size) {
            commandsData[i].split = true
        }
    }

    val blocks = ArrayList<CommandMergeBlockData>()
    for(cmd in commandsData) {
        if(cmd.split) {
            if(temp.isNotEmpty()) {
                blocks.add(CommandMergeBlockData(ArrayList(temp), temp[0].requirementInfo.toMutableMap()))
            }
            temp.clear()
        }
        temp.add(cmd)
    }

    if(temp.isNotEmpty()) {
        blocks.add(CommandMergeBlockData(ArrayList(temp), temp[0].requirementInfo.toMutableMap()))
        temp.clear()
    }

    // Subtracts the commands already emitted so a priority is the run length remaining; for A{r1},
    // B{r1,r2}, C{r1}, r1 goes 3, 2, 1 across the three groups while r2 is 1, which keeps r1
    // outermost.
    for(i in 1 until blocks.size) {
        val prevBlock = blocks[i-1]
        val currBlock = blocks[i]
        val intersection = prevBlock.requirementPriorities.keys.intersect(currBlock.requirementPriorities.keys)
        intersection.forEach {
            currBlock.requirementPriorities[it] = prevBlock.requirementPriorities[it]!! - prevBlock.commands.size
        }
    }

    for(block in blocks) {
        block.requirementPrioritiesList = block.requirementPriorities.entries.sortedByDescending { it.value }.map { it.key }
    }

    val base = MutableCommandBlock()
    var blockStack = mutableListOf(base)
    var generatedRequirements = mutableListOf<CommandRequirement>()
    // blockStack holds the base plus one open block per entry of generatedRequirements; each group
    // reuses the longest matching prefix and opens nested blocks for the rest.
    for(block in blocks) {
        if(block.requirementPrioritiesList.size < generatedRequirements.size) {
            generatedRequirements = generatedRequirements.subList(0, block.requirementPrioritiesList.size).toMutableList()
            blockStack = blockStack.subList(0, block.requirementPrioritiesList.size + 1).toMutableList()
        }
        var lastValid = generatedRequirements.size
        for(i in generatedRequirements.indices) {
            if(generatedRequirements[i] != block.requirementPrioritiesList[i]) {
                lastValid = i
                break
            }
        }
        if(lastValid != generatedRequirements.size) {
            generatedRequirements = generatedRequirements.subList(0, lastValid).toMutableList()
            blockStack = blockStack.subList(0, lastValid + 1).toMutableList()
        }
        for(i in block.requirementPrioritiesList.indices) {
            if(generatedRequirements.size <= i) {
                val generatedBlock = MutableCommandBlock(requirements = listOf(block.requirementPrioritiesList[i]))
                blockStack.last().commands.add(generatedBlock)
                blockStack.add(generatedBlock)
                generatedRequirements.add(block.requirementPrioritiesList[i])
            }
        }
        block.commands.forEach { blockStack.last().commands.add(MutableCommandData(it.command)) }
    }

    // Returns the base block's children rather than the base block itself.
    return (base.toCommandLike() as CommandBlock).commands
}
