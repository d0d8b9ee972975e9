/*
 * Resolves the path of a named file by precedence: an explicit path wins, then the value of a
 * given environment variable, then an OS-specific default under a system-wide or per-user data
 * directory. The environment variables and the OS type come from the injected IEnvironment, while
 * the user home comes from a JVM property. A malformed path string is logged at debug level and
 * rethrown as a ResolverException carrying a localized message.
 */
package com.e1c.ring.framework.impl.registry;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.chassis.gears.env.IEnvironment;
import com.e1c.chassis.gears.env.OsType;
import com.e1c.g5.i18n.DefaultString;
import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;

class LocationResolver {

    private final IEnvironment env;
    private final Logger logger;

    /**
     * C-tor
     */
    LocationResolver(IEnvironment env, Logger logger) {
        // Both dependencies are checked up front, so the later getEnv, getOsType and logging calls
        // never meet a null collaborator.
        if (env == null) {
            throw new IllegalArgumentException("env must not be null");
        }
        if (logger == null) {
            throw new IllegalArgumentException("logger must not be null");
        }
        this.env = env;
        this.logger = logger;
    }

    /**
     * Вычисляет путь к файлу: param, если он задан; иначе значение
     * переменной окружения envVar, если оно задано; иначе путь к файлу
     * defaultFilename в системном хранилище данных
     * @param param - прямой путь к файлу или null
     * @param envVar - ключ переменной окружения для прямого пути к
     * файлу или null
     * @param defaultFilename - имя файла, находящегося в системном хранилище
     * данных
     * @return - путь к файлу
     */
    @Nonnull
    Path resolveSystem(@Nullable Path param, @Nullable String envVar,
        String defaultFilename) {

        // This check runs before the precedence checks, so a missing default name fails even when
        // param or the environment variable would have supplied the path.
        if (defaultFilename == null || defaultFilename.isEmpty()) {
            throw new IllegalArgumentException(
                "defaultFilename must not be null or empty");
        }

        try {
            // The explicit path is returned as given, with no normalisation or existence check.
            if (param != null) {
                return param;
            }

            // A null or empty variable name skips the lookup entirely and falls through to the OS
            // default.
            if (!isNullOrEmpty(envVar)) {
                String envVarValue = env.getEnv(envVar);

                // Если переменная окружения не задана или пуста,
                // используется путь по умолчанию
                if (!isNullOrEmpty(envVarValue)) {
                    return Paths.get(envVarValue);
                }
            }

            // Переменная окружения не задана и параметр не задан
            Path fname;
            OsType os = env.getOsType();
            // For example, with ProgramData unset and ALLUSERSPROFILE set to D:\Users, the result
            // is D:\Users\Application Data\1C\1CE\<defaultFilename>; with ProgramData set, the
            // "Application Data" level is not added.
            if (os.equals(OsType.WINDOWS)) {
                // Сначала используется переменная ProgramData; если её нет,
                // то ALLUSERSPROFILE с подпапкой "Application Data"

                // true, если это переменная ProgramData, а не ALLUSERSPROFILE
                boolean newerVariable = false;
                String etc = env.getEnv("ProgramData");
                if (isNullOrEmpty(etc)) {
                    etc = env.getEnv("ALLUSERSPROFILE");
                } else {
                    newerVariable = true;
                }
                if (isNullOrEmpty(etc)) {
                    throw new ResolverException(
                        IMessagesList.Messages.cantGetEtcForWindows());
                }
                fname = Paths.get(etc);
                if (!newerVariable) {
                    fname = fname.resolve("Application Data");
                }
                // The backslash literal splits into two directory segments only under a Windows
                // file system.
                fname = fname.resolve("1C\\1CE").resolve(defaultFilename);
            } else if (os.equals(OsType.LINUX)) {
                fname = Paths.get("/etc/1C/1CE", defaultFilename);
            } else if (os.equals(OsType.MAC_OS)) {
                fname = Paths.get("/Library/Application Support/1C/1CE",
                    defaultFilename);
            } else {
                // This exception is not caught below, because only InvalidPathException is
                // converted.
                throw new IllegalStateException(
                    "Unsupported OsType: " + os);
            }
            return fname;
        } catch (InvalidPathException iex) {
            logger.debug(iex.getMessage(), iex);
            throw new ResolverException(
                IMessagesList.Messages.cantReadFile(iex.getInput()));
        }
    }

    /**
     * Follows the same precedence and error handling as resolveSystem, but the default lies under
     * a per-user directory.
     */
    @Nonnull
    Path resolveUser(@Nullable Path param, @Nullable String envVar,
        String defaultFilename) {

        if (defaultFilename == null || defaultFilename.isEmpty()) {
            throw new IllegalArgumentException(
                "defaultFilename must not be null or empty");
        }

        try {
            if (param != null) {
                return param;
            }

            if (!isNullOrEmpty(envVar)) {
                String envVarValue = env.getEnv(envVar);

                // Если переменная окружения не задана или пуста,
                // используется путь по умолчанию
                if (!isNullOrEmpty(envVarValue)) {
                    return Paths.get(envVarValue);
                }
            }

            // Переменная окружения не задана и параметр не задан
            Path fname;
            OsType os = env.getOsType();
            if (os.equals(OsType.WINDOWS)) {
                // Unlike the system case, there is no fallback variable; an unset LocalAppData
                // fails at once, naming the variable.
                String etc = env.getEnv("LocalAppData");
                if (isNullOrEmpty(etc)) {
                    throw new ResolverException(
                        IMessagesList.Messages.cantReadEnv("LocalAppData"));
                }

                fname = Paths.get(etc).resolve("1C\\1CE")
                    .resolve(defaultFilename);
            } else if (os.equals(OsType.LINUX)) {
                // On Linux the per-user default is a hidden directory directly under the home
                // directory.
                fname = Paths.get(getUserHome())
                    .resolve(".1C/1CE")
                    .resolve(defaultFilename);
            } else if (os.equals(OsType.MAC_OS)) {
                fname = Paths.get(getUserHome())
                    .resolve("Library/Application Support/1C/1CE")
                    .resolve(defaultFilename);
            } else {
                throw new IllegalStateException(
                    "Unsupported OsType: " + os);
            }
            return fname;
        } catch (InvalidPathException iex) {
            logger.debug(iex.getMessage(), iex);
            throw new ResolverException(
                IMessagesList.Messages.cantReadFile(iex.getInput()));
        }
    }


    /**
     * Reads the JVM's user.home property rather than IEnvironment, so this part of the result
     * cannot be changed through the injected environment.
     */
    private String getUserHome() {
        String home = System.getProperty("user.home");
        logger.trace("User home = {}", home);
        return home;
    }


    private static boolean isNullOrEmpty(@Nullable String string) {
        return string == null || string.isEmpty();
    }

    @Localizable
    interface IMessagesList {

        /**
         * A single shared proxy built by the factory; each method returns its default string with
         * {0} replaced by the argument.
         */
        IMessagesList Messages = LocalizableFactory.create(IMessagesList.class);

        @DefaultString("Cannot read environment variable {0}.")
        String cantReadEnv(String variableName);

        @DefaultString("Cannot read file {0}.")
        String cantReadFile(String fileName);

        @DefaultString("Cannot read environment variables "
            + "%ProgramData% and %ALLUSERSPROFILE%.")
        String cantGetEtcForWindows();

    }

    /**
     * Unchecked, so callers need not declare it. It holds only the localized message, and the
     * original exception is logged but not attached as the cause.
     */
    static final class ResolverException extends RuntimeException {
        ResolverException(String message) {
            super(message);
        }

    }


}
