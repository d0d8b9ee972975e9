/*
 * Builds a LocationResolver over this process's real environment and OS, then prints what
 * resolveSystem and resolveUser give for the same three inputs. Missing trailing arguments are
 * passed on as null.
 */
package com.e1c.ring.framework.impl.registry;

import com.e1c.chassis.gears.env.IEnvironment;
import com.e1c.chassis.gears.env.OsType;

import java.nio.file.Path;

import org.slf4j.LoggerFactory;

/**
 * The caller's part: hands in this process's environment and prints both paths.
 * Arguments: the default file name, then optionally an environment variable's name, then
 * optionally an explicit path.
 */
public class LocationResolverExample {

    public static void main(String[] args) {
        IEnvironment env = new IEnvironment() {
            @Override
            public String getEnv(String name) {
                return System.getenv(name);
            }

            @Override
            public OsType getOsType() {
                // Any name not starting with "windows" or "mac" maps to LINUX, so "FreeBSD"
                // resolves as LINUX.
                String os = System.getProperty("os.name").toLowerCase();
                return os.startsWith("windows") ? OsType.WINDOWS
                    : os.startsWith("mac") ? OsType.MAC_OS : OsType.LINUX;
            }
        };
        LocationResolver resolver = new LocationResolver(env,
            LoggerFactory.getLogger(LocationResolverExample.class));
        String envVar = args.length > 1 ? args[1] : null;
        Path param = args.length > 2 ? Path.of(args[2]) : null;
        // args[0] is required: with no arguments this line throws ArrayIndexOutOfBoundsException
        // before anything prints. With "a.yml CONF", envVar is "CONF" and param is null.
        System.out.println("system: " + resolver.resolveSystem(param, envVar, args[0]));
        System.out.println("user:   " + resolver.resolveUser(param, envVar, args[0]));
    }
}
