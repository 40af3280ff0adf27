// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.ChatScreen (intermediary class_408): the chat input
// screen, holding the text it was opened with.
package net.minecraft;

public class class_408 extends class_437 {
    protected final String field_18973;

    public class_408(String originalChatText) {
        super(class_2561.method_43471("chat_screen.title"));
        this.field_18973 = originalChatText;
    }
}
