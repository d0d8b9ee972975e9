// Stand-in for outside code: the operating systems the library tells apart.
package com.e1c.chassis.gears.env;

public enum OsType {
    WINDOWS, LINUX, MAC_OS
}
