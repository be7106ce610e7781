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
 * Steps: tap ID|TEXT, type ID TEXT, select ID ITEM (a spinner),
 * date YYYY-MM-DD / time HH:MM (the open picker), menu ID, back, drawer (opens the side drawer), wait SECONDS, skip SECONDS (time passes fast, no real wait), fix LAT LNG, mockfix LAT LNG (a fix from a mock-location app), notification TITLE (taps a notification's button), pick FILE (answers a
 * gallery the app opened), open URI (a link opened from outside, e.g. a deep link), restart, shot FILE.png, print; a line starting with # is a comment.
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
            case "menu":
                phone.menu(words[1]);
                break;
            case "back":
                phone.back();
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
            case "notification":
                phone.notificationAction(line.substring("notification".length()).trim());
                break;
            case "skip":
                phone.fastForward(Double.parseDouble(words[1]));
                break;
            case "open":
                phone.open(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(words[1])));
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
            case "print":
                break;
            default:
                System.out.println("[unknown step] " + words[0]);
        }
    }
}
