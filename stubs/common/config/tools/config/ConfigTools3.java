package common.config.tools.config;

/**
 * Stand-in for the configuration library that ESApi reads its AWS signer settings from: the value
 * of the key among the JVM's system properties (-Dkey=value), else the default.
 */
public class ConfigTools3 {

    public static String getString(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
}
