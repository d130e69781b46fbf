package su.dordevex.messenger;

import android.app.Notification;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Starts the app the way a phone does and plays the front end's part, one input line at a time
 * (run by run-app.sh, not by the test suite). Input: the file named by -Ddark.input; the device's
 * storage: the folder named by -Ddark.storage. Besides run-app.sh's lines, {@code copy SRC DEST} puts a file where
 * the front end's plugins would (the voice recorder into recordPath's path, the camera into the cache folder). Prints one line of JSON for each result, and each
 * event of the event channel and each posted notification as it comes. {@code wait SECONDS} keeps the app and its
 * started service running; after {@code stop} only {@code wait} and {@code tap} lines run.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppConsole {
    private AppHost host;
    private int printedEvents;
    /** The last string result ("$last" in a line), e.g. recordPath's path; "$cache" is the app's cache folder. */
    private String last = "";
    private boolean stopped;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppConsole.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        List<String> lines = Files.readAllLines(new File(System.getProperty("dark.input")).toPath(), StandardCharsets.UTF_8);
        File storage = new File(System.getProperty("dark.storage"));
        Intent launch = null;
        int first = 0;
        if (!lines.isEmpty() && lines.get(0).startsWith("launch ")) {
            launch = AppHost.intentFromJson(new JSONObject(lines.get(0).substring(7)));
            first = 1;
        }
        host = new AppHost(storage, launch);
        for (String line : lines.subList(first, lines.size())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            line = line.replace("$cache", host.activity.getCacheDir().getPath()).replace("$last", last);
            String[] parts = line.split(" ", 2);
            String rest = parts.length > 1 ? parts[1].trim() : "";
            JSONObject out = new JSONObject();
            if (stopped && !"wait".equals(parts[0]) && !"tap".equals(parts[0])) parts[0] = "stopped";
            switch (parts[0]) {
                case "call": {
                    String[] call = rest.split(" ", 2);
                    Object arguments = call.length > 1 ? AppHost.fromJson(new JSONObject(call[1])) : null;
                    AppHost.Reply reply = host.call(call[0], arguments);
                    if (reply.result instanceof String) last = (String) reply.result;
                    if (reply.result instanceof java.util.Map && ((java.util.Map<?, ?>) reply.result).get("path") instanceof String) last = (String) ((java.util.Map<?, ?>) reply.result).get("path");
                    out = reply.toJson(call[0]);
                    break;
                }
                case "copy": {
                    String[] paths = rest.split(" ", 2);
                    Files.copy(new File(paths[0]).toPath(), new File(paths[1]).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    out.put("copied", paths[1]);
                    break;
                }
                case "pick":
                case "save":
                    out.put(parts[0], rest).put("answered", host.answerDocument(new File(rest)));
                    break;
                case "cancel":
                    out.put("cancel", host.cancel());
                    break;
                case "permission":
                    out.put("permission", rest).put("answered", host.answerPermission("granted".equals(rest)));
                    break;
                case "intent":
                    host.newIntent(AppHost.intentFromJson(new JSONObject(rest)));
                    out.put("intent", new JSONObject(rest));
                    break;
                case "stop":
                    host.stop();
                    stopped = true;
                    out.put("stopped", true);
                    break;
                case "wait":
                    for (long end = System.currentTimeMillis() + (long) (Double.parseDouble(rest) * 1000); System.currentTimeMillis() < end; ) {
                        host.idle();
                        printEvents();
                        Thread.sleep(20);
                    }
                    out.put("waited", Double.parseDouble(rest));
                    break;
                case "tap":
                    out.put("tap", rest).put("tapped", host.tap(rest));
                    break;
                case "stopped":
                    out.put("error", "the activity has stopped").put("line", line);
                    break;
                default:
                    out.put("error", "unknown input line").put("line", line);
            }
            printEvents();
            System.out.println(out);
            AppHost.Reply answered = "call".equals(parts[0]) ? null : host.pending();
            if (answered != null) System.out.println(answered.toJson(answered.method));
            for (Intent started : host.startedActivities()) {
                System.out.println(new JSONObject().put("started", new JSONObject()
                    .put("action", started.getAction()).put("data", started.getDataString())));
            }
        }
        printEvents();
        if (stopped) host.save();
        else host.stop();
    }

    /** The event channel's events and the posted notifications, each once, as they come. */
    private void printEvents() throws Exception {
        while (printedEvents < host.events.size()) {
            System.out.println(new JSONObject().put("event", AppHost.wrap(host.events.get(printedEvents++))));
        }
        for (StatusBarNotification posted : host.notifications()) {
            Notification notification = posted.getNotification();
            JSONArray actions = new JSONArray();
            for (Notification.Action action : AppHost.actions(notification)) {
                actions.put(String.valueOf(action.title));
            }
            System.out.println(new JSONObject().put("notification", new JSONObject().put("id", posted.getId())
                .put("channel", notification.getChannelId()).put("title", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))
                .put("text", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT))).put("actions", actions)));
        }
    }
}
