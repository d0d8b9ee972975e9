// Stand-in for outside code: marks a value that is never null.
package com.e1c.annotations;

public @interface Nonnull {
}
