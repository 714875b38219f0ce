// Stand-in for Minecraft 1.21.4's ProfilerFiller (host API, written from this project's callers).
package net.minecraft;

import java.util.function.Supplier;

public interface class_3695 {

    void method_15400(Supplier<String> name);

    void method_15407();

}
