package com.prirevio.prototyze;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start command (see README): runs the app on Robolectric from its launcher activity against
 * the backend stand-in and takes a person's steps, one a line, from the file named by the system
 * property "steps" or else from standard input. After each step it prints the screen. With the
 * system property log=true the app's log is printed too.
 *
 * Steps: tap ID|TEXT, nav (the toolbar's navigation icon), swipe ID left|right, scroll ID down|up, type ID TEXT,
 * enter ID (the keyboard's action key), select ID ITEM (a spinner),
 * rate ID STARS (taps that star of a rating bar),
 * date YYYY-MM-DD / time HH:MM (the open picker), menu ID, back, drawer (opens the side drawer), carrier NAME (a SIM of that mobile network),
 * push KEY=VALUE; KEY=VALUE... (a push message with that data), token (the push service issues a new
 * token), notification TITLE (taps that notification), alarm [HH:MM] (the alarms set, or those for
 * that time of day, go off), wait SECONDS, skip SECONDS (time passes fast, no real wait), fix LAT LNG,
 * mockfix LAT LNG (a fix from a mock-location app), action TITLE (taps a notification's button), pick FILE (answers a
 * gallery the app opened), open URI (a link opened from outside, e.g. a deep link), mail ADDRESS (opens the link of the latest e-mail the
 * backend stand-in sent there), restart, shot FILE.png, print,
 * find ID|TEXT (brings a view below the fold or further down a list into view; tap does that too for a text), walk DAYS_AGO STEPS (the
 * phone's step counter records a walk, 0 is today), slide ID FRACTION
 * (drags a finger along a slider to that fraction of its width), browser-return (the provider page the app opened in
 * the browser signs the person in and returns to the app with its connect token), tapin ID TEXT (taps the view with
 * that id in the row showing the text), band SOURCE DAYS_AGO STEPS (a connected wearable's cloud delivers a day's data); a line starting with # is a comment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        String file = System.getProperty("steps", "");
        InputStream in = file.isEmpty() ? System.in : new FileInputStream(file);
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        Phone phone = new Phone(System.out);
        phone.launch().print();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                step(phone, line);
            } catch (AssertionError | RuntimeException e) {
                System.out.println("[step failed] " + e.getMessage());
            }
            phone.print();
        }
    }

    private static void step(Phone phone, String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "tap":
                phone.tap(line.substring(4).trim());
                break;
            case "type":
                phone.type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "scroll":
                phone.scroll(words[1], words.length > 2 ? words[2] : "down");
                break;
            case "swipe":
                phone.swipe(words[1], words.length > 2 ? words[2] : "left");
                break;
            case "nav":
                phone.navigate();
                break;
            case "menu":
                phone.menu(words[1]);
                break;
            case "rate":
                phone.rate(words[1], Integer.parseInt(words[2]));
                break;
            case "enter":
                phone.enter(words[1]);
                break;
            case "back":
                phone.back();
                break;
            case "push":
                java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
                for (String pair : line.substring(4).split(";")) {
                    String[] keyValue = pair.trim().split("=", 2);
                    data.put(keyValue[0].trim(), keyValue.length > 1 ? keyValue[1].trim() : "");
                }
                phone.push(data);
                break;
            case "token":
                phone.newPushToken();
                break;
            case "notification":
                phone.tapNotification(line.substring(12).trim());
                break;
            case "alarm":
                phone.alarm(words.length > 1 ? words[1] : null);
                break;
            case "carrier":
                phone.carrier(words[1]);
                break;
            case "drawer":
                phone.drawer();
                break;
            case "wait":
                phone.waitSeconds(Double.parseDouble(words[1]));
                break;
            case "fix":
                phone.fix(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                break;
            case "mockfix":
                phone.mockFix(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                break;
            case "action":
                phone.notificationAction(line.substring("action".length()).trim());
                break;
            case "skip":
                phone.fastForward(Double.parseDouble(words[1]));
                break;
            case "open":
                phone.open(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(words[1])));
                break;
            case "mail":
                phone.openMail(words[1]);
                break;
            case "restart":
                phone.restart();
                break;
            case "select":
                phone.select(words[1], words.length > 2 ? words[2] : "");
                break;
            case "date":
            case "time":
                phone.pickDate(words[1]);
                break;
            case "pick":
                phone.answer(android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(new java.io.File(words[1]))));
                break;
            case "shot":
                phone.shot(words[1]);
                break;
            case "tapin":
                phone.tapIn(words[1], words[2]);
                break;
            case "band":
                phone.band(words[1], Integer.parseInt(words[2].split("\\s+")[0]), Integer.parseInt(words[2].split("\\s+")[1]));
                break;
            case "browser-return":
                phone.browserReturn();
                break;
            case "slide":
                phone.slide(words[1], Double.parseDouble(words[2]));
                break;
            case "walk":
                phone.walk(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                break;
            case "find":
                phone.scrollTo(line.substring(5).trim());
                break;
            case "print":
                break;
            default:
                System.out.println("[unknown step] " + words[0]);
        }
    }
}
