/*
 * Checks how LocationResolver picks a file's location. An explicit path comes first, then a
 * non-empty environment variable, then a default folder per OS. It also checks which errors it
 * raises and their exact messages. Each test builds a resolver over a fake IEnvironment that holds
 * only the listed variables and reports a fixed OsType, so Windows and macOS defaults are checked
 * on any host. Logging goes to NOPLogger and is not checked.
 */
package com.e1c.ring.framework.impl.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.chassis.gears.env.IEnvironment;
import com.e1c.chassis.gears.env.OsType;
import com.e1c.ring.framework.impl.registry.LocationResolver.ResolverException;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.slf4j.helpers.NOPLogger;

class LocationResolverTest {

    /**
     * Taken from the user.home system property. The fake environment sets no home variable, yet
     * user defaults are expected under this folder, so the resolver must read the same property.
     */
    private static final Path HOME = Path.of(System.getProperty("user.home"));

    /** A resolver for the given OS and environment variables, given as name, value, name, value... */
    private static LocationResolver resolver(OsType os, String... vars) {
        Map<String, String> env = new HashMap<>();
        // Reads vars as name/value pairs. An odd count throws ArrayIndexOutOfBoundsException at
        // vars[i + 1], and a repeated name keeps its last value.
        for (int i = 0; i < vars.length; i += 2) {
            env.put(vars[i], vars[i + 1]);
        }
        return new LocationResolver(new IEnvironment() {
            @Override
            public String getEnv(String name) {
                // An unset name gives null from the map, which matches the interface's
                // null-if-unset rule.
                return env.get(name);
            }

            @Override
            public OsType getOsType() {
                return os;
            }
        }, NOPLogger.NOP_LOGGER);
    }

    private static void assertFails(Class<? extends Exception> type, String message,
        Executable call) {
        // assertThrows also accepts a subclass of type. The message must then match exactly,
        // including the trailing period.
        assertEquals(message, assertThrows(type, call).getMessage());
    }

    @Test
    void resolveSystemGivesTheDefaultFolder() {
        // CONF is not set here, so the variable lookup gives null and the Linux default folder
        // /etc/1C/1CE is used.
        assertEquals(Path.of("/etc/1C/1CE/a.yml"),
            resolver(OsType.LINUX).resolveSystem(null, "CONF", "a.yml"));
    }

    @Test
    void resolveUserGivesTheDefaultFolderUnderUserHome() {
        assertEquals(HOME.resolve(".1C/1CE/a.yml"),
            resolver(OsType.LINUX).resolveUser(null, "CONF", "a.yml"));
    }

    @Test
    void explicitPathWinsOverVariableAndDefault() {
        LocationResolver r = resolver(OsType.LINUX, "CONF", "/var/conf.yml");
        Path explicit = Path.of("/opt/x.yml");
        // CONF is set, but the explicit path is returned unchanged by both methods.
        assertEquals(explicit, r.resolveSystem(explicit, "CONF", "a.yml"));
        assertEquals(explicit, r.resolveUser(explicit, "CONF", "a.yml"));
    }

    @Test
    void variableValueComesNextAndAnEmptyOneFallsThrough() {
        LocationResolver r = resolver(OsType.LINUX, "CONF", "/var/conf.yml", "EMPTY", "");
        assertEquals(Path.of("/var/conf.yml"), r.resolveSystem(null, "CONF", "a.yml"));
        assertEquals(Path.of("/var/conf.yml"), r.resolveUser(null, "CONF", "a.yml"));
        // EMPTY holds "", which counts as unset, so the default folder is used just as if the
        // variable were missing.
        assertEquals(Path.of("/etc/1C/1CE/a.yml"), r.resolveSystem(null, "EMPTY", "a.yml"));
        assertEquals(HOME.resolve(".1C/1CE/a.yml"), r.resolveUser(null, "EMPTY", "a.yml"));
    }

    @Test
    void windowsSystemFolderComesFromProgramDataElseAllUsersProfile() {
        // "1C\\1CE" is one Windows path string; on other systems it stays one folder name.
        assertEquals(Path.of("C:\\ProgramData", "1C\\1CE", "a.yml"),
            resolver(OsType.WINDOWS, "ProgramData", "C:\\ProgramData", "ALLUSERSPROFILE", "C:\\All")
                .resolveSystem(null, null, "a.yml"));
        // ProgramData is "" here, so the system folder falls back to ALLUSERSPROFILE plus
        // "Application Data".
        assertEquals(Path.of("C:\\All", "Application Data", "1C\\1CE", "a.yml"),
            resolver(OsType.WINDOWS, "ProgramData", "", "ALLUSERSPROFILE", "C:\\All")
                .resolveSystem(null, null, "a.yml"));
        // With neither variable set there is no default at all. The exception names both variables
        // in %name% form.
        assertFails(ResolverException.class,
            "Cannot read environment variables %ProgramData% and %ALLUSERSPROFILE%.",
            () -> resolver(OsType.WINDOWS).resolveSystem(null, null, "a.yml"));
    }

    @Test
    void windowsUserFolderNeedsLocalAppData() {
        assertEquals(Path.of("C:\\Local", "1C\\1CE", "a.yml"),
            resolver(OsType.WINDOWS, "LocalAppData", "C:\\Local").resolveUser(null, null, "a.yml"));
        // Unlike the system folder, the user folder on Windows has no fallback variable, so a
        // missing LocalAppData fails at once.
        assertFails(ResolverException.class, "Cannot read environment variable LocalAppData.",
            () -> resolver(OsType.WINDOWS).resolveUser(null, null, "a.yml"));
    }

    @Test
    void macOsDefaults() {
        LocationResolver r = resolver(OsType.MAC_OS);
        assertEquals(Path.of("/Library/Application Support/1C/1CE/a.yml"),
            r.resolveSystem(null, null, "a.yml"));
        assertEquals(HOME.resolve("Library/Application Support/1C/1CE/a.yml"),
            r.resolveUser(null, null, "a.yml"));
    }

    @Test
    void invalidPathGivesResolverException() {
        // The NUL in the variable's value is rejected by Path.of. The resolver reports this as
        // ResolverException, quoting the raw value, for both methods.
        LocationResolver r = resolver(OsType.LINUX, "CONF", "a\0b");
        assertFails(ResolverException.class, "Cannot read file a\0b.",
            () -> r.resolveSystem(null, "CONF", "a.yml"));
        assertFails(ResolverException.class, "Cannot read file a\0b.",
            () -> r.resolveUser(null, "CONF", "a.yml"));
    }

    @Test
    void emptyDefaultFileNameIsRejected() {
        LocationResolver r = resolver(OsType.LINUX);
        // The empty string and null give the same exception and message.
        assertFails(IllegalArgumentException.class, "defaultFilename must not be null or empty",
            () -> r.resolveSystem(null, null, ""));
        assertFails(IllegalArgumentException.class, "defaultFilename must not be null or empty",
            () -> r.resolveUser(null, null, null));
    }
}
