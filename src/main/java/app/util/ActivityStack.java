/*
 * Keeps one lazily created, shared instance holding a public activity list; getInstance is
 * synchronized, so concurrent first calls still create only one instance.
 */
package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ActivityStack
 * @Description: 管理Activity
 */
public class ActivityStack {
    public List<Activity> activities = new ArrayList<Activity>();
    public static ActivityStack instance;
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }
}
