// Stand-in for Minecraft 1.21.4's ScoreAccess (host API, written from this project's callers).
package net.minecraft;

public interface class_9014 {

    int method_55409();

    void method_55410(int value);

    void method_55417();

}
