// Stand-in for the game's ParentElement (class_4069): an element holding a focused child.
package net.minecraft;

public interface class_4069 extends class_364 {

    void method_25395(class_364 focused);

    class_364 method_25399();
}
