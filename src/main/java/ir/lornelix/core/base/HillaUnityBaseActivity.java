/*
 * Adds a GAME_OBJECT key constant to the base activity.
 */
package ir.lornelix.core.base;

public class HillaUnityBaseActivity extends HillaBaseActivity {
    public static final String GAME_OBJECT = "GAME_OBJECT";
}
