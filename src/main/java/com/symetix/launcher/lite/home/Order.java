/*
 * Comparators for sorting UserApp lists: by name ascending ignoring case, and by update time,
 * click count or last click time with the larger value first. Each reduces its comparison to -1, 0
 * or 1 through signLong.
 */
package com.symetix.launcher.lite.home;

import com.symetix.launcher.lite.UserApp;

import java.util.Comparator;

public class Order {
    /**
     * Returns the sign of value, e.g. 1500 gives 1, -3 gives -1 and 0 gives 0.
     */
    public static int signLong(long value){
        if (value > 0)
            return 1;
        if (value < 0)
            return -1;
        else
            return 0;
    }

    public static class NameOrder implements Comparator<UserApp>{

        @Override
        public int compare(UserApp app1, UserApp app2) {
            // "apple" sorts before "Zoo" regardless of case, and names differing only in case tie
            // at 0.
            int result = signLong(app1.name.compareToIgnoreCase(app2.name));
            if (result < 0)
                return -1;
            if (result > 0)
                return 1;
            return 0;
        }
    }

    public static class LastUpdateTimeOrder implements Comparator<UserApp>{

        @Override
        public int compare(UserApp app1, UserApp app2) {
            // The returned signs are swapped, so the newer update sorts first: times 2000 and 1000
            // give result 1 and a return of -1.
            int result = signLong(app1.getUpdateTime() - app2.getUpdateTime());
            if (result < 0)
                return 1;
            if (result > 0)
                return -1;
            return 0;
        }
    }

    public static class UseFrequencyOrder implements Comparator<UserApp>{

        @Override
        public int compare(UserApp app1, UserApp app2) {
            // Swapped as above, so the app with more clicks comes first.
            int result = signLong(app1.getClickCount() - app2.getClickCount());
            if (result < 0)
                return 1;
            if (result > 0)
                return -1;
            return 0;
        }
    }

    public static class RecentUseOrder implements Comparator<UserApp>{

        @Override
        public int compare(UserApp app1, UserApp app2) {
            // Swapped likewise, so the most recently clicked app comes first.
            int result = signLong(app1.getLastClickTime() - app2.getLastClickTime());
            if (result < 0)
                return 1;
            if (result > 0)
                return -1;
            return 0;
        }
    }
}
