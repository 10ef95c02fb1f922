/*
 * Timings screen class, which the home play button starts after setting Globals.gameType.
 */
package in.project.timematka;

import in.project.timematka.Helper.BaseActivity;

public class TimingsActivity extends BaseActivity {
}
