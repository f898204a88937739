package j1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braravel.driver.MyApplication;
import com.braravel.driver.ipstack.BaseTask;
import com.braravel.driver.ipstack.HistoryRecord;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import task.TaskManager;

/**
 * Keeps the live activities, newest last, and the history of opened pages, newest first. Pages
 * are opened in the top activity when it is a page host; otherwise the home activity is started
 * with the page name, and its base class opens the page.
 */
public class ActivityLifecycleRegistry {

    /** Intent extra naming the page a host opens on a new intent. */
    public static final String EXTRA_TARGET_PAGE_NAME = "target_page_name";

    private static final ActivityLifecycleRegistry INSTANCE = new ActivityLifecycleRegistry();

    private final List<Activity> activities = new ArrayList<>();
    private final Deque<HistoryRecord> stack = new ArrayDeque<>();
    private final List<TaskManager.ExitListener> exitListeners = new CopyOnWriteArrayList<>();
    private String homeActivityName;

    private ActivityLifecycleRegistry() {
    }

    public static ActivityLifecycleRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void setHomeActivityName(String name) {
        homeActivityName = name;
    }

    public synchronized String getHomeActivityName() {
        return homeActivityName;
    }

    public void addExitListener(TaskManager.ExitListener listener) {
        if (listener != null && !exitListeners.contains(listener)) {
            exitListeners.add(listener);
        }
    }

    public void removeExitListener(TaskManager.ExitListener listener) {
        exitListeners.remove(listener);
    }

    /**
     * Adds the activity, or moves it to the top when it is already known.
     */
    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        activities.add(activity);
    }

    /**
     * Forgets the activity and every history record it owns.
     */
    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
        int owner = HistoryRecord.ownerOf(activity);
        stack.removeIf(record -> record.getOwner() == owner);
    }

    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * The newest activity not yet destroyed, or null when none is alive. A finishing activity
     * stays until its onDestroy, so what its pages registered on it can be undone on it.
     */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized void pushRecord(HistoryRecord record) {
        if (record != null) {
            stack.remove(record);
            stack.push(record);
        }
    }

    public synchronized void removeRecord(HistoryRecord record) {
        stack.remove(record);
    }

    /**
     * The live history, newest first. Only the main thread changes it.
     */
    public Deque<HistoryRecord> getStack() {
        return stack;
    }

    /**
     * A copy of the history, newest first, safe to walk while pages open and close.
     */
    public synchronized List<HistoryRecord> getHistory() {
        return new ArrayList<>(stack);
    }

    /**
     * The record of the newest page, or null when no page is open.
     */
    public synchronized HistoryRecord getCurrentRecord() {
        return stack.peek();
    }

    /**
     * Opens a page in the given activity when it hosts pages. Otherwise the page is handed to the
     * home activity through a new intent.
     */
    public void addPage(Activity activity, String className, String tag, Bundle args) {
        if (activity instanceof BaseTask && !activity.isFinishing()) {
            ((BaseTask) activity).startPage(className, tag, args);
            return;
        }
        String home = getHomeActivityName();
        if (home == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(MyApplication.Companion.getAppContext(), home);
        if (args != null) {
            intent.putExtras(args);
        }
        intent.putExtra(EXTRA_TARGET_PAGE_NAME, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.Companion.getAppContext().startActivity(intent);
        }
    }

    /**
     * Closes every page and every activity except the home activity, which stays as the host
     * of whatever page opens next.
     */
    public void finishAll() {
        String home = getHomeActivityName();
        for (Activity activity : getActivities()) {
            if (activity instanceof BaseTask) {
                ((BaseTask) activity).finishAllPages();
            }
            if (!activity.getClass().getName().equals(home)) {
                activity.finish();
            }
        }
        for (TaskManager.ExitListener listener : exitListeners) {
            listener.onExit(false);
        }
    }

    /**
     * Tears the app down: the exit listeners are asked to finish their hosts and every other
     * activity is finished.
     */
    public void destroy() {
        for (TaskManager.ExitListener listener : exitListeners) {
            listener.onExit(true);
        }
        for (Activity activity : getActivities()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
