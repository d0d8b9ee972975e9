// Stand-in for outside code: gives each message its @DefaultString text; no other languages.
package com.e1c.g5.i18n;

import java.lang.reflect.Proxy;
import java.text.MessageFormat;

public final class LocalizableFactory {

    private LocalizableFactory() {
    }

    /**
     * An implementation of the interface whose every method formats its @DefaultString text with
     * the call's arguments. It is made in the interface's own class loader, so that a
     * package-private interface can be implemented too.
     */
    public static <T> T create(Class<T> messages) {
        return messages.cast(Proxy.newProxyInstance(messages.getClassLoader(),
            new Class<?>[] {messages}, (proxy, method, args) -> MessageFormat.format(
                method.getAnnotation(DefaultString.class).value(), args)));
    }
}
