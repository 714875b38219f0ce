// Stand-in for Minecraft 1.21.4's IntProvider (host API, written from this project's callers).
package net.minecraft;

public abstract class class_6017 {

    public abstract int method_35008(class_5819 random);

    /**
     * Any int from min to max, both included, equally likely.
     */
    static class_6017 uniform(int min, int max) {
        return new class_6017() {
            @Override
            public int method_35008(class_5819 random) {
                return min + random.nextInt(max - min + 1);
            }
        };
    }

}
