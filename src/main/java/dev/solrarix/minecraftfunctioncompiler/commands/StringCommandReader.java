/*
 * A cursor-based reader that pulls typed arguments out of one command string, one call per
 * argument in the command's own order. Every reader shares the mutable index: it consumes
 * characters from the current position and leaves the index just past what it took, and callers
 * separate arguments with skipArgumentWhitespace. When allowMacros is set, a "$(name)" sequence
 * may appear in the text. The template readers turn such sequences into macro parts carrying
 * validators, while skip and read call checkMacro(false), so plain readers throw rather than step
 * onto a macro start. Parse failures are reported as DiagnosticException values built from the
 * source location and the whole command text.
 */
package dev.solrarix.minecraftfunctioncompiler.commands;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroType;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroValidator;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroValidators;
import dev.solrarix.minecraftfunctioncompiler.data.AttributeData;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.Difficulty;
import dev.solrarix.minecraftfunctioncompiler.data.DoubleRangeArgument;
import dev.solrarix.minecraftfunctioncompiler.data.FloatRangeArgument;
import dev.solrarix.minecraftfunctioncompiler.data.Gamemode;
import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument;
import dev.solrarix.minecraftfunctioncompiler.data.LocationAnchor;
import dev.solrarix.minecraftfunctioncompiler.data.MobEffectData;
import dev.solrarix.minecraftfunctioncompiler.data.NbtDataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.ResultStoreLocationType;
import dev.solrarix.minecraftfunctioncompiler.data.ResultStoreType;
import dev.solrarix.minecraftfunctioncompiler.data.RotationCoordinates;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreAccessorArgument;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreboardCompareOperation;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreboardOperation;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorSort;
import dev.solrarix.minecraftfunctioncompiler.data.SwizzleArgument;
import dev.solrarix.minecraftfunctioncompiler.data.TaggableLocation;
import dev.solrarix.minecraftfunctioncompiler.data.WorldCoordinates;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.registry.DataRegistries;

import java.util.ArrayList;
import java.util.List;

public class StringCommandReader {

	/**
	 * One Gson instance is shared by every reader; only readJson uses it, through fromJson.
	 */
	private static final Gson GSON = new Gson();

	/**
	 * getString prepends '$' to this text when allowMacros is set.
	 */
	private final String command;
	private final DataLocation source;
	private final boolean allowMacros;
	/**
	 * Cursor into command, starting at 0 and equal to command.length() once everything is
	 * consumed; a thrown error does not restore it.
	 */
	private int index;

	public StringCommandReader(String command, DataLocation source, boolean allowMacros) {
		this.command = command;
		this.source = source;
		this.allowMacros = allowMacros;
	}

	/**
	 * Builds the exception but does not throw it; callers write throw createError(...), which also
	 * lets it sit in switch default arms.
	 */
	private DiagnosticException createError(String diagnosticId, String message) {
		return new DiagnosticException(Diagnostic.parseError(diagnosticId, source, command, message));
	}

	/**
	 * Same as the other overload, but keeps the underlying exception as the cause, as readJson
	 * does with Gson's syntax error.
	 */
	private DiagnosticException createError(String diagnosticId, String message, Throwable cause) {
		return new DiagnosticException(Diagnostic.parseError(diagnosticId, source, command, message, cause));
	}

	public boolean allowsMacros() {
		return allowMacros;
	}

	/**
	 * Text of the whole line; macro lines get their '$' marker back in front of the stored
	 * command.
	 */
	public String getString() {
		return (allowMacros ? "$" : "") + command;
	}

	public DataLocation getSource() {
		return source;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Lets callers rewind to a value from getIndex and retry another parse; the value is not
	 * checked against the command length.
	 */
	public void setIndex(int newIndex) {
		this.index = newIndex;
	}

	/**
	 * True when n more characters remain; with length 7 and index 5, canRead(2) is true and
	 * canRead(3) is false.
	 */
	public boolean canRead(int n) {
		return index + n <= command.length();
	}

	public boolean canRead() {
		return index + 1 <= command.length();
	}

	/**
	 * A macro starts here only when macros are allowed and the next two characters are '$' and
	 * '('.
	 */
	private boolean isMacro() {
		return allowMacros && canRead(2) && (command.charAt(index) == '$' && command.charAt(index + 1) == '(');
	}

	/**
	 * Returns true whenever it does not throw, so it can sit inside loop conditions such as
	 * readWord's; false means no macro may start here, true means one must.
	 */
	public boolean checkMacro(boolean wantMacro) {
		if (!wantMacro && isMacro()) {
			throw createError("command.error.macro.unsupported", "Macros are not supported in this location");
		}
		if (wantMacro && !isMacro()) {
			throw createError("command.error.macro.expected", "Expected a macro in this location");
		}
		return true;
	}

	/**
	 * Refuses to step onto a macro start, so every reader built on skip or read rejects macro text
	 * it cannot represent.
	 */
	public void skip() {
		checkMacro(false);
		index++;
	}

	/**
	 * Neither peek checks bounds or macros; charAt throws StringIndexOutOfBoundsException past the
	 * end, so callers guard with canRead first.
	 */
	public char peek(int n) {
		return command.charAt(index + n);
	}

	public char peek() {
		return command.charAt(index);
	}

	public char read() {
		checkMacro(false);
		return command.charAt(index++);
	}
	
	private static boolean isMacroCharacter(char c) {
		return Character.isLetterOrDigit(c) || c == '_';
	}

	/**
	 * Consumes '$(' and then scans letters, digits and '_' up to ')'. For '$(foo)x' at index 0 the
	 * name is 'foo' and the index ends at 6. An empty name, any other character, or no ')' at all
	 * throws invalid macro name, with the index left just after '$('.
	 */
	public MacroTemplate.MacroKind readMacro(List<MacroValidator> validators) {
		checkMacro(true);
		index += 2;
		for (int i = index; i < command.length(); i++) {
			if (command.charAt(i) == ')') {
				if (index != i) {
					String name = command.substring(index, i);
					index = i + 1;
					return new MacroTemplate.MacroKind(name, validators);
				}
				break;
			}
			if (!isMacroCharacter(command.charAt(i)))
				break;
		}

		throw createError("command.error.invalid.macro_name", "Invalid macro name");
	}

	/**
	 * Returns one unit of a template: a whole macro reference if one starts here, else a single
	 * literal character.
	 */
	public MacroTemplate.MacroPart readMacroChar(List<MacroValidator> validators) {
		if (isMacro()) {
			return readMacro(validators);
		}
		else {
			return new MacroTemplate.LiteralKind<>(Character.toString(read()));
		}
	}

	/**
	 * Consumes c only when it is next; at end of input it returns false.
	 */
	public boolean skipIfNext(char c) {
		if (canRead() && peek() == c) {
			skip();
			return true;
		}
		return false;
	}

	/**
	 * Consumes any run of whitespace and reports whether at least one character was taken.
	 */
	public boolean skipWhitespace() {
		boolean skipped = false;
		while (canRead() && Character.isWhitespace(peek())) {
			skip();
			skipped = true;
		}
		return skipped;
	}

	/**
	 * Consumes exactly one whitespace character between arguments. It also returns true at end of
	 * input without consuming anything, so a missing trailing argument shows up as an empty read
	 * in the caller rather than here.
	 */
	public boolean skipArgumentWhitespace() {
		if (canRead() && Character.isWhitespace(peek())) {
			skip();
			return true;
		}
		return !canRead();
	}

	/**
	 * Stops only at a plain space, not at tabs or other whitespace, and may return an empty
	 * string.
	 */
	public String readUntilSpace() {
		int start = index;
		while (canRead() && peek() != ' ') {
			skip();
		}
		return command.substring(start, index);
	}

	/**
	 * Without macros this is just readUntilSpace. With them the text is split into literal
	 * characters and macro references, and each macro gets the caller's validators plus NO_SPACE
	 * on a copy, leaving the caller's list unchanged.
	 */
	public MacroTemplate<String> readUntilSpaceWithTemplate(List<MacroValidator> validators) {
		if (!allowMacros) {
			return MacroTemplate.fromStringLiteral(readUntilSpace());
		}

		ArrayList<MacroTemplate.MacroPart> parts = new ArrayList<>();

		ArrayList<MacroValidator> inputValidators = new ArrayList<>(validators);
		inputValidators.add(MacroValidators.NO_SPACE);

		while (canRead() && peek() != ' ') {
			parts.add(readMacroChar(inputValidators));
		}

		return new MacroTemplate<>(MacroTemplate.mergeParts(parts), MacroType.STRING_MACRO_TYPE);
	}

	/**
	 * Digits, ASCII letters, '_', '-', '.' and '+'; characters such as '$', ':' or a space end a
	 * word.
	 */
	private static boolean isWordCharacter(char c) {
		return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '_' || c == '-'
				|| c == '.' || c == '+';
	}

	/**
	 * Like readUntilSpaceWithTemplate, but it stops at the first character that is neither a word
	 * character nor a macro start, and adds IS_WORD instead of NO_SPACE. For 'a$(n)b c' it reads
	 * 'a', macro n and 'b', then stops at the space.
	 */
	public MacroTemplate<String> readMacroWord(List<MacroValidator> validators) {
		if (!allowMacros) {
			return MacroTemplate.fromStringLiteral(readWord());
		}

		ArrayList<MacroTemplate.MacroPart> parts = new ArrayList<>();

		ArrayList<MacroValidator> inputValidators = new ArrayList<>(validators);
		inputValidators.add(MacroValidators.IS_WORD);

		while (canRead() && (isWordCharacter(peek()) || isMacro())) {
			parts.add(readMacroChar(inputValidators));
		}

		return new MacroTemplate<>(MacroTemplate.mergeParts(parts), MacroType.STRING_MACRO_TYPE);
	}

	/**
	 * The checkMacro(false) in the loop condition throws if a macro starts inside the word and is
	 * otherwise always true. An empty result is possible and left for callers to reject.
	 */
	public String readWord() {
		int start = index;
		while (canRead() && checkMacro(false) && isWordCharacter(peek())) {
			skip();
		}
		return command.substring(start, index);
	}

	private static boolean isNbtWordCharacter(char c) {
		return c != ' ' && c != '"' && c != '\'' && c != '[' && c != ']' && c != '.' && c != '{' && c != '}';
	}

	/**
	 * For 'a.b[0]' this returns 'a' and stops on the '.', so a path is read one key at a time.
	 */
	public String readNbtWord() {
		int start = index;
		while (canRead() && checkMacro(false) && isNbtWordCharacter(peek())) {
			skip();
		}
		return command.substring(start, index);
	}

	public String readString() {
		return readString(false);
	}

	/**
	 * A quoted string ends at the same quote it opened with, and inside it a backslash may only
	 * escape that quote or another backslash, so an escaped double quote in a double-quoted string
	 * is kept as a quote. With ignoreInvalidEscapeSequences any other escaped character is kept
	 * without its backslash. An unterminated string returns what was collected by the end of
	 * input. Unquoted input falls back to readWord, and empty input gives an empty string.
	 */
	private String readString(boolean ignoreInvalidEscapeSequences) {
		if (!canRead()) {
			return "";
		}

		char quoteChar = peek();
		if (quoteChar == '"' || quoteChar == '\'') {
			skip();

			StringBuilder builder = new StringBuilder();
			boolean escaping = false;
			while (canRead()) {
				char c = read();
				if (c == quoteChar && !escaping) {
					break;
				}
				if (c == '\\' && !escaping) {
					escaping = true;
				}
				else {
					if (escaping && !ignoreInvalidEscapeSequences && c != quoteChar && c != '\\') {
						throw createError("command.error.invalid.string_quote",
								"Expected string quote (" + quoteChar + ") in escape sequence, but got '" + c + "'");
					}

					builder.append(c);
					escaping = false;
				}
			}

			return builder.toString();
		}

		return readWord();
	}

	/**
	 * Consumes everything to the end, throwing if a macro starts anywhere in it.
	 */
	public String readRemainder() {
		int start = index;
		while (canRead()) {
			checkMacro(false);
			skip();
		}
		return command.substring(start, index);
	}

	/**
	 * Collects the raw text of a number without validating it: digits, '-' and '.', stopping
	 * before a '..' range separator. For '1.5..3' it returns '1.5' and leaves the index on '..';
	 * for 'abc' it returns an empty string. Text like '1-2' passes here and fails only in the
	 * caller's parse, and no '+' or exponent is taken.
	 */
	private String readNumberBase() {
		int start = index;
		while (canRead() && !(canRead(2) && peek(0) == '.' && peek(1) == '.')) {
			checkMacro(false);
			char peeked = peek();
			if ((peeked >= '0' && peeked <= '9') || peeked == '-' || peeked == '.') {
				skip();
			}
			else {
				break;
			}
		}
		return command.substring(start, index);
	}

	/**
	 * Goes through readString, so quoted true and false are accepted as well as bare words.
	 */
	public boolean readBoolean() {
		String value = readString();
		if (value.equals("true")) {
			return true;
		}
		else if (value.equals("false")) {
			return false;
		}
		else {
			throw createError("command.error.invalid.boolean", "Invalid boolean");
		}
	}

	/**
	 * A macro must fill the whole integer, with IS_INTEGER placed at index 0 of a copied validator
	 * list; otherwise a literal int is read now and wrapped.
	 */
	public MacroTemplate<Integer> readMacroInt(List<MacroValidator> validators) {
		if (isMacro()) {
			ArrayList<MacroValidator> reqValidators = new ArrayList<>(validators);
			reqValidators.add(0, MacroValidators.IS_INTEGER);

			MacroTemplate.MacroKind macro = readMacro(reqValidators);
			return new MacroTemplate<>(List.of(macro), MacroType.INT_MACRO_TYPE);
		}
		else {
			return MacroTemplate.fromInteger(readInt());
		}
	}

	/**
	 * Empty text or a value beyond int range makes parseInt throw, which is reported as invalid
	 * integer; '+5' yields empty text and fails the same way.
	 */
	public int readInt() {
		try {
			return Integer.parseInt(readNumberBase());
		}
		catch (NumberFormatException e) {
			throw createError("command.error.invalid.integer", "Invalid integer");
		}
	}

	/**
	 * The text holds only digits, '-' and '.', so a form like '1e3' is cut at the 'e'.
	 */
	public float readFloat() {
		try {
			return Float.parseFloat(readNumberBase());
		}
		catch (NumberFormatException e) {
			throw createError("command.error.invalid.float", "Invalid float");
		}
	}

	/**
	 * Shared by readDouble and the coordinate readers, so each bad double gives the same
	 * diagnostic.
	 */
	private double parseDouble(String text) {
		try {
			return Double.parseDouble(text);
		}
		catch (NumberFormatException e) {
			throw createError("command.error.invalid.double", "Invalid double");
		}
	}

	public double readDouble() {
		return parseDouble(readNumberBase());
	}

	/**
	 * Parses a minimum, an optional '..' and a maximum. '5' gives 5 to 5, '5..' gives 5 to none,
	 * '..5' gives none to 5, and '3..1' throws invalid range. '..' alone throws missing range,
	 * while empty input with no '..' returns a range with both ends null.
	 */
	public DoubleRangeArgument readDoubleRange() {
		String base = readNumberBase();

		// Null stands for an open lower bound.
		Double min = null;
		if (!base.isEmpty()) {
			try {
				min = Double.parseDouble(base);
			}
			catch (NumberFormatException e) {
				throw createError("command.error.invalid.double", "Invalid double");
			}
		}

		if (canRead(2) && peek() == '.' && peek(1) == '.') {
			skip();
			skip();

			String maxBase = readNumberBase();

			Double max = null;
			if (!maxBase.isEmpty()) {
				try {
					max = Double.parseDouble(maxBase);

					// Thrown inside the try, but as a DiagnosticException rather than a
					// NumberFormatException, so it passes through the catch unchanged.
					if (min != null && min > max) {
						throw createError("command.error.invalid.range",
								"Invalid range, the minimum is bigger than than maximum");
					}
				}
				catch (NumberFormatException e) {
					throw createError("command.error.invalid.double", "Invalid double");
				}
			}
			else if (min == null) {
				throw createError("command.error.missing.range", "Missing range");
			}

			return new DoubleRangeArgument(min, max);
		}
		else {
			return new DoubleRangeArgument(min, min);
		}
	}

	/**
	 * Same steps and cases as readDoubleRange, with float bounds.
	 */
	public FloatRangeArgument readFloatRange() {
		String base = readNumberBase();

		Float min = null;
		if (!base.isEmpty()) {
			try {
				min = Float.parseFloat(base);
			}
			catch (NumberFormatException e) {
				throw createError("command.error.invalid.float", "Invalid float");
			}
		}

		if (canRead(2) && peek() == '.' && peek(1) == '.') {
			skip();
			skip();

			String maxBase = readNumberBase();

			Float max = null;
			if (!maxBase.isEmpty()) {
				try {
					max = Float.parseFloat(maxBase);

					if (min != null && min > max) {
						throw createError("command.error.invalid.range",
								"Invalid range, the minimum is bigger than than maximum");
					}
				}
				catch (NumberFormatException e) {
					throw createError("command.error.invalid.float", "Invalid float");
				}
			}
			else if (min == null) {
				throw createError("command.error.missing.range", "Missing range");
			}

			return new FloatRangeArgument(min, max);
		}
		else {
			return new FloatRangeArgument(min, min);
		}
	}

	/**
	 * Same steps and cases as readDoubleRange, with int bounds; values outside int range fail as
	 * invalid integer.
	 */
	public IntRangeArgument readIntRange() {
		String base = readNumberBase();

		Integer min = null;
		if (!base.isEmpty()) {
			try {
				min = Integer.parseInt(base);
			}
			catch (NumberFormatException e) {
				throw createError("command.error.invalid.integer", "Invalid integer");
			}
		}

		if (canRead(2) && peek() == '.' && peek(1) == '.') {
			skip();
			skip();

			String maxBase = readNumberBase();

			Integer max = null;
			if (!maxBase.isEmpty()) {
				try {
					max = Integer.parseInt(maxBase);

					if (min != null && min > max) {
						throw createError("command.error.invalid.range",
								"Invalid range, the minimum is bigger than than maximum");
					}
				}
				catch (NumberFormatException e) {
					throw createError("command.error.invalid.integer", "Invalid integer");
				}
			}
			else if (min == null) {
				throw createError("command.error.missing.range", "Missing range");
			}

			return new IntRangeArgument(min, max);
		}
		else {
			return new IntRangeArgument(min, min);
		}
	}

	/**
	 * Takes digits, lowercase letters, '_', ':', '/', '.' and '-', so an uppercase letter or '$'
	 * ends it. Without a colon the namespace defaults to minecraft, so 'stone' becomes
	 * minecraft:stone. The split keeps everything after the first colon as the path, so 'a:b:c'
	 * fails the path check and 'a/b:c' fails the namespace check; empty text gives minecraft with
	 * an empty path.
	 */
	public DataLocation readDataLocation() {
		int start = index;
		while (canRead()) {
			char c = peek();
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || c == '_' || c == ':' || c == '/' || c == '.'
					|| c == '-') {
				skip();
			}
			else {
				break;
			}
		}
		String content = command.substring(start, index);
		if (content.indexOf(':') == -1) {
			return new DataLocation("minecraft", content);
		}
		else {
			String namespace = content.split(":", 2)[0];
			String path = content.split(":", 2)[1];
			if (namespace.contains("/")) {
				throw createError("command.error.invalid.data_location", "Invalid location namespace");
			}
			if (path.contains(":")) {
				throw createError("command.error.invalid.data_location", "Invalid location path");
			}
			return new DataLocation(namespace, path);
		}
	}

	public SwizzleArgument readSwizzle() {
		boolean x = false;
		boolean y = false;
		boolean z = false;

		// Reads up to a space; x, y and z may come in any order, each at most once, so 'zx' sets x
		// and z, and an empty token gives all three false.
		while (canRead() && peek() != ' ') {
			char c = read();
			if (c == 'x') {
				if (x) {
					throw createError("command.error.invalid.swizzle", "Invalid swizzle, 'x' can only be written once");
				}
				x = true;
			}
			else if (c == 'y') {
				if (y) {
					throw createError("command.error.invalid.swizzle", "Invalid swizzle, 'y' can only be written once");
				}
				y = true;
			}
			else if (c == 'z') {
				if (z) {
					throw createError("command.error.invalid.swizzle", "Invalid swizzle, 'z' can only be written once");
				}
				z = true;
			}
			else {
				throw createError("command.error.invalid.swizzle", "Invalid swizzle, unexpected character '" + c + "'");
			}
		}
		return new SwizzleArgument(x, y, z);
	}

	/**
	 * In the local form each part needs '^', a missing number means 0, and all three flags plus
	 * the last one are true. In the world form '~' marks a part relative and an empty relative
	 * number means 0, while an empty absolute y fails as invalid double. For '~ 64 3' this gives x
	 * 0 relative, y 64 and z 3.5.
	 */
	public WorldCoordinates readVec3() {
		if (canRead() && peek() == '^') {
			if (!skipIfNext('^')) {
				throw createError("command.error.invalid.vec3_local", "Invalid vec3, expected ^ for local coordinates");
			}

			String x = readNumberBase();

			if (x.isEmpty()) {
				x = "0";
			}

			if (!skipArgumentWhitespace()) {
				throw createError("command.error.invalid.vec3_local",
						"Invalid vec3, expected space for next argument");
			}

			if (!skipIfNext('^')) {
				throw createError("command.error.invalid.vec3_local", "Invalid vec3, expected ^ for local coordinates");
			}

			String y = readNumberBase();

			if (y.isEmpty()) {
				y = "0";
			}

			if (!skipArgumentWhitespace()) {
				throw createError("command.error.invalid.vec3_local",
						"Invalid vec3, expected space for next argument");
			}

			if (!skipIfNext('^')) {
				throw createError("command.error.invalid.vec3_local", "Invalid vec3, expected ^ for local coordinates");
			}
			String z = readNumberBase();

			if (z.isEmpty()) {
				z = "0";
			}

			return new WorldCoordinates(parseDouble(x), true, parseDouble(y), true, parseDouble(z), true, true);
		}

		boolean relativeX = skipIfNext('~');

		String x = readNumberBase();

		// An absolute x or z with no '.' gets 0.5 added, so "1" becomes 1.5 and "-3" becomes
		// -2.5. A value that already has a fraction, such as "2.0", is kept as is. y is never
		// centred.
		if (!relativeX && !x.contains(".")) {
			x = Double.toString(parseDouble(x.isEmpty() ? "0" : x) + 0.5);
		}
		else if (relativeX && x.isEmpty()) {
			x = "0";
		}

		if (!skipArgumentWhitespace()) {
			throw createError("command.error.invalid.vec3", "Invalid vec3, expected space for next argument");
		}

		boolean relativeY = skipIfNext('~');

		String y = readNumberBase();

		if (relativeY && y.isEmpty()) {
			y = "0";
		}

		if (!skipArgumentWhitespace()) {
			throw createError("command.error.invalid.vec3", "Invalid vec3, expected space for next argument");
		}

		boolean relativeZ = skipIfNext('~');

		String z = readNumberBase();

		if (!relativeZ && !z.contains(".")) {
			z = Double.toString(parseDouble(z.isEmpty() ? "0" : z) + 0.5);
		}
		else if (relativeZ && z.isEmpty()) {
			z = "0";
		}

		return new WorldCoordinates(parseDouble(x), relativeX, parseDouble(y), relativeY, parseDouble(z), relativeZ,
				false);
	}

	/**
	 * Same pattern as the world form of readVec3 without centring: '~' makes a part relative and
	 * an empty number then means 0, while an empty absolute yaw or pitch fails as invalid double.
	 */
	public RotationCoordinates readRotation() {
		boolean relativeYaw = skipIfNext('~');

		String yaw = readNumberBase();

		if (relativeYaw && yaw.isEmpty()) {
			yaw = "0";
		}

		if (!skipArgumentWhitespace()) {
			throw createError("command.error.invalid.rotation", "Invalid rotation, expected space for next argument");
		}

		boolean relativePitch = skipIfNext('~');

		String pitch = readNumberBase();

		if (relativePitch && pitch.isEmpty()) {
			pitch = "0";
		}

		return new RotationCoordinates(parseDouble(yaw), relativeYaw, parseDouble(pitch), relativePitch);
	}

	/**
	 * Names must match exactly and in lowercase; any other word ends up in the error message.
	 */
	public Gamemode readGamemode() {
		String name = readWord();

		return switch (name) {
			case "creative" -> Gamemode.CREATIVE;
			case "survival" -> Gamemode.SURVIVAL;
			case "adventure" -> Gamemode.ADVENTURE;
			case "spectator" -> Gamemode.SPECTATOR;
			default -> throw createError("command.error.invalid.gamemode", "Invalid gamemode: " + name);
		};
	}

	/**
	 * A leading '#' marks the location as a tag rather than a single entry.
	 */
	public TaggableLocation readTag() {
		boolean isTag = skipIfNext('#');
		DataLocation location = readDataLocation();
		return new TaggableLocation(location, isTag);
	}

	/**
	 * The whole token up to a space must match, so '>=x' is rejected rather than read as '>='.
	 */
	public ScoreboardCompareOperation readScoreboardCompareOperation() {
		String symbol = readUntilSpace();

		return switch (symbol) {
			case ">" -> ScoreboardCompareOperation.GT;
			case ">=" -> ScoreboardCompareOperation.GE;
			case "=" -> ScoreboardCompareOperation.EQ;
			case "<" -> ScoreboardCompareOperation.LT;
			case "<=" -> ScoreboardCompareOperation.LE;
			default -> throw createError("command.error.invalid.scoreboard_compare_operation",
					"Invalid scoreboard compare operation: " + symbol);
		};
	}

	/**
	 * Same whole-token match; here '<' and '>' mean min and max, and '><' is a swap.
	 */
	public ScoreboardOperation readScoreboardOperation() {
		String symbol = readUntilSpace();

		return switch (symbol) {
			case "=" -> ScoreboardOperation.SET;
			case "+=" -> ScoreboardOperation.ADD;
			case "-=" -> ScoreboardOperation.SUB;
			case "*=" -> ScoreboardOperation.MUL;
			case "/=" -> ScoreboardOperation.DIV;
			case "%=" -> ScoreboardOperation.MOD;
			case "<" -> ScoreboardOperation.MIN;
			case ">" -> ScoreboardOperation.MAX;
			case "><" -> ScoreboardOperation.SWAP;
			default -> throw createError("command.error.invalid.scoreboard_operation",
					"Invalid scoreboard operation: " + symbol);
		};
	}

	/**
	 * Looks the id up in the attribute registry; an unknown id throws with the parsed location in
	 * the message.
	 */
	public AttributeData readAttribute() {
		DataLocation location = readDataLocation();
		AttributeData attribute = DataRegistries.ATTRIBUTE.get(location);
		if (attribute == null) {
			throw createError("command.error.invalid.attribute", "Unknown attribute: " + location);
		}
		return attribute;
	}

	/**
	 * Reads a float and then a unit directly after it, up to a space: no unit or 't' means ticks,
	 * 's' multiplies by 20 and 'd' by 24000, and the result is rounded. '1.5s' gives 30 and '0.5d'
	 * gives 12000.
	 */
	public int readTime() {
		float length = readFloat();

		String unit = readUntilSpace();

		switch (unit) {
			case "" -> {}
			case "t" -> {}
			case "s" -> length *= 20;
			case "d" -> length *= 24000;
			default -> throw createError("command.error.invalid.time_kind", "Invalid time unit: " + unit);
		}

		return Math.round(length);
	}

	public Difficulty readDifficulty() {
		String name = readUntilSpace();

		return switch (name) {
			case "peaceful" -> Difficulty.PEACEFUL;
			case "easy" -> Difficulty.EASY;
			case "normal" -> Difficulty.NORMAL;
			case "hard" -> Difficulty.HARD;
			default -> throw createError("command.error.invalid.difficulty", "Invalid difficulty: " + name);
		};
	}

	/**
	 * Same registry lookup as readAttribute, against the mob effect registry.
	 */
	public MobEffectData readMobEffect() {
		DataLocation location = readDataLocation();
		MobEffectData effect = DataRegistries.MOB_EFFECT.get(location);
		if (effect == null) {
			throw createError("command.error.invalid.mob_effect", "Unknown effect: " + location);
		}
		return effect;
	}

	/**
	 * Exact lowercase word match, as in the other enum readers that follow.
	 */
	public ResultStoreType readResultStoreType() {
		String name = readWord();

		return switch (name) {
			case "byte" -> ResultStoreType.BYTE;
			case "double" -> ResultStoreType.DOUBLE;
			case "float" -> ResultStoreType.FLOAT;
			case "int" -> ResultStoreType.INT;
			case "long" -> ResultStoreType.LONG;
			case "short" -> ResultStoreType.SHORT;
			default -> throw createError("command.error.invalid.result_store_type",
					"Invalid result store type: " + name);
		};
	}

	public ResultStoreLocationType readResultStoreLocationType() {
		String name = readWord();

		return switch (name) {
			case "result" -> ResultStoreLocationType.RESULT;
			case "success" -> ResultStoreLocationType.SUCCESS;
			default -> throw createError("command.error.invalid.result_store_location_type",
					"Invalid result store location type: " + name);
		};
	}

	public SelectorSort readSelectorSort() {
		String name = readWord();

		return switch (name) {
			case "arbitrary" -> SelectorSort.ARBITRARY;
			case "furthest" -> SelectorSort.FURTHEST;
			case "nearest" -> SelectorSort.NEAREST;
			case "random" -> SelectorSort.RANDOM;
			default -> throw createError("command.error.invalid.selector.sort", "Invalid sort: " + name);
		};
	}

	public LocationAnchor readLocationAnchor() {
		String name = readWord();

		return switch (name) {
			case "eyes" -> LocationAnchor.EYES;
			case "feet" -> LocationAnchor.FEET;
			default -> throw createError("command.error.invalid.location_anchor", "Invalid location anchor: " + name);
		};
	}

	/**
	 * Measures one JSON value starting here without parsing it, then puts the index back, so
	 * readJson can hand Gson just that slice. Only a value starting with a quote, '[', '{', a sign
	 * or a digit is measured; anything else, including a bare true or null, gives 0.
	 */
	private int estimateJsonLength() {
		if (!canRead()) {
			return 0;
		}

		int start = index;
		char peeked = peek();

		// Strings are read leniently so that JSON escapes such as a newline escape do not throw.
		if (peeked == '"') {
			readString(true);
		}
		else if (peeked == '[') {
			skip();
			readJsonUntil(']');
		}
		else if (peeked == '{') {
			skip();
			readJsonUntil('}');
		}
		else if (peeked == '-' || peeked == '+' || (peeked >= '0' && peeked <= '9')) {
			skipJsonNumber();
		}

		int end = index;

		// Restored so the caller sees the cursor unmoved and can cut the substring from it.
		index = start;

		return end - start;
	}

	/**
	 * Skips to the matching closer c, recursing into nested brackets and skipping strings whole so
	 * brackets inside them are ignored. Other characters, including a closer of the wrong kind,
	 * are stepped over; at end of input it just stops.
	 */
	private void readJsonUntil(char c) {
		while (canRead()) {
			char peeked = peek();
			if (peeked == '"') {
				readString(true);
			}
			else if (peeked == '[') {
				skip();
				readJsonUntil(']');
			}
			else if (peeked == '{') {
				skip();
				readJsonUntil('}');
			}
			else if (peeked == '-' || peeked == '+' || (peeked >= '0' && peeked <= '9')) {
				skipJsonNumber();
			}
			else if (peeked == c) {
				skip();
				return;
			}
			else {
				skip();
			}
		}
	}

	/**
	 * Consumes digits, signs, '.', 'e' and 'E' without checking their order.
	 */
	private void skipJsonNumber() {
		while (canRead()) {
			checkMacro(false);
			char peeked = peek();
			if ((peeked >= '0' && peeked <= '9') || peeked == '-' || peeked == '+' || peeked == '.' || peeked == 'e'
					|| peeked == 'E') {
				skip();
			}
			else {
				break;
			}
		}
	}

	/**
	 * Macro commands are refused outright. For '{"a":[1,2]} rest' the measured length is 11, so
	 * Gson gets exactly the object and the index ends on the space. A length of 0 and a Gson
	 * syntax error both give invalid json.
	 */
	public JsonElement readJson() {
		if (allowMacros) {
			throw createError("command.error.macro.unsupported", "Macro commands are not supported for json arguments");
		}

		int length = estimateJsonLength();

		if (length == 0) {
			throw createError("command.error.invalid.json", "Tried to parse JSON, but failed");
		}

		String jsonString = command.substring(index, index + length);

		index += length;

		try {
			return GSON.fromJson(jsonString, JsonElement.class);
		}
		catch (JsonSyntaxException e) {
			throw createError("command.error.invalid.json", "Tried to parse JSON, but failed", e);
		}
	}

	/**
	 * Reads the score holder, one whitespace, then the objective as a word, which must not be
	 * empty.
	 */
	public ScoreAccessorArgument readScoreAccessor() {
		ScoreHolderArgument scoreHolder = SelectorParser.parseScoreHolder(this, true);

		// This also passes at end of input, in which case readWord returns an empty string and the
		// objective check below reports the problem.
		if (!skipArgumentWhitespace()) {
			throw createError("command.error.invalid.score_accessor",
					"Invalid score accessor, expected space for next argument");
		}

		String objective = readWord();
		if (objective.isEmpty()) {
			throw createError("command.error.invalid.score_accessor", "Invalid score accessor, expected an objective");
		}

		return new ScoreAccessorArgument(objective, scoreHolder);
	}

	/**
	 * Reads block, entity or storage, one whitespace, then the matching target. Block coordinates
	 * go through readVec3, so absolute x and z are centred, and storage takes a data location.
	 */
	public NbtDataLocation readNbtDataLocation() {
		String kind = readWord();

		if (!skipArgumentWhitespace()) {
			throw createError("command.error.invalid.nbt_data_location",
					"Invalid nbt data location, expected space for next argument");
		}

		return switch (kind) {
			case "block" -> new NbtDataLocation.Block(readVec3());
			case "entity" -> new NbtDataLocation.Entity(SelectorParser.parseSelector(this, true, false));
			case "storage" -> new NbtDataLocation.Storage(readDataLocation());
			default -> throw createError("command.error.invalid.nbt_data_location",
					"Invalid nbt data location source, expected block/entity/storage, got " + kind);
		};
	}

}
