// Stand-in for outside code: marks a value that may be null.
package com.e1c.annotations;

public @interface Nullable {
}
