// Stand-in for the game's ClientPlayNetworkHandler (class_634): the server is the outside world.
// What is sent prints {@code [server] text}; plain chat comes back into the chat as
// {@code <Player> text}.
package net.minecraft;

public class class_634 {

    private final class_310 client;

    public class_634(class_310 client) {
        this.client = client;
    }

    public void method_45729(String message) {
        System.out.println("[server] " + message);
        this.client.field_1705.method_1743().method_1812(class_2561.method_43470("<Player> " + message));
    }

    public void method_45730(String command) {
        System.out.println("[server] /" + command);
    }
}
