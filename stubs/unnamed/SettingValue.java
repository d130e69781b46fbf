// Stand-in for a setting value type of unidentified origin (field type only).
package unnamed;

public class SettingValue {
}
