// Stand-in for outside code: the process environment, handed in by the library's caller.
package com.e1c.chassis.gears.env;

public interface IEnvironment {

    /** The value of the environment variable, or null if it is not set. */
    String getEnv(String name);

    OsType getOsType();
}
