// Reads the settings of the stand-ins (device position, places) from stubs/standin.properties,
// or from the file named by the system property standin.settings.
package standin;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class Settings {

    public static Properties load() {
        Properties properties = new Properties();
        String path = System.getProperty("standin.settings", "stubs/standin.properties");
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            Log.w("standin", "no settings at " + path, e);
        }
        return properties;
    }
}
