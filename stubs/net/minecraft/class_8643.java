// Stand-in for Minecraft 1.21.4's FunctionInstantiationException (host API, written from this project's callers).
package net.minecraft;

/**
 * A function could not be made ready to run (a macro argument is missing, for instance).
 */
public class class_8643 extends Exception {

    public class_8643(class_2561 message) {
        super(message.getString());
    }

}
