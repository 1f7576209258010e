/*
 * An interactive console that drives the app as a user would, so it can be tried by hand without a
 * phone. main passes the optional link to the JUnit run through a system property, and runs the
 * single test, whose failures it prints to the terminal. The test starts the servers, launches the
 * app and then loops. Each pass moves the app's clock forward by the real time that has passed and
 * runs at most one typed command on the Device. It prints the screen after each command, and on
 * quiet passes only when the screen has changed.
 */
package com.cylalor.authcontrolmobile;

import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: plays the device around the app. It starts the stand-in servers, launches
 * MainActivity (with a VIEW intent when a link is given as argument) and prints the screen after
 * each typed line. Not a test: surefire doesn't run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Built with new String so this object is distinct from any line read from input, because the
     * loop compares it with ==. A typed line "end of input" is then an unknown command and does
     * not end the session.
     */
    private static final String END = new String("end of input");

    private static final String HELP = "commands: tap <text|id> | longtap <text|id> | menu <item> | type <id|hint> <text> | back"
            + " | home | launch | restart | root | wait <seconds> | qr <text> | push key=value ... | token <value> | notification | screen | quit";

    /**
     * The exit status is 0 only when the run succeeded and 1 otherwise, so a calling script can
     * tell the two apart.
     */
    public static void main(String[] args) throws Exception {
        // The app's stack traces and the framework's logs go to a file, the screens to the terminal.
        System.setErr(new PrintStream(new FileOutputStream("target/launcher.log"), true));
        // An empty first argument counts as no link, so the app starts without a VIEW intent.
        if (args.length > 0 && !args[0].isEmpty()) {
            // JUnitCore builds its own Launcher instance and calls run without arguments, so the
            // link reaches the test only through this property.
            System.setProperty("launcher.link", args[0]);
        }
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            // Traces go to stdout because stderr now points at the log file.
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Device.servers();
        String link = System.getProperty("launcher.link");
        // A null intent lets Device.launch start MainActivity in its usual way.
        Intent intent = link == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Device device = new Device().launch(intent);
        System.out.println(HELP);
        String shown = device.screen();
        System.out.print(shown);
        // Lines are read on their own thread, so the app's clock runs in real time between them.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        // readLine blocks until a line arrives. When the input ends or fails, the END marker is
        // queued so the loop can stop and quit the device.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String typed = in.readLine(); typed != null; typed = in.readLine()) {
                    lines.add(typed);
                }
            } catch (IOException e) {
                // the input closed
            }
            lines.add(END);
        });
        // As a daemon, the reader thread does not keep the JVM alive if it is still blocked on
        // input.
        reader.setDaemon(true);
        reader.start();
        long clock = System.nanoTime();
        while (true) {
            // The timeout makes the loop wake at least every 200 ms even when nothing is typed, so
            // timers, splash delays and dialogs in the app keep moving.
            String line = lines.poll(200, TimeUnit.MILLISECONDS);
            long now = System.nanoTime();
            try {
                // Advances by the wall-clock time since the last pass. An exception thrown by the
                // app while time moves is printed and the loop goes on.
                device.advance(Duration.ofNanos(now - clock));
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            clock = now;
            if (line == null) {
                String screen = device.screen();
                // a new screen, dialog or toast is shown as it comes; a progress count alone is not
                if (!screen.replaceAll("(?m)^\\d+/\\d+\n", "").equals(shown.replaceAll("(?m)^\\d+/\\d+\n", ""))) {
                    System.out.print(screen);
                }
                shown = screen;
                continue;
            }
            if (line == END) {
                break;
            }
            // Splits into the command word and everything after it. A blank line gives the command
            // "", which falls to the default branch.
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "tap": device.tap(rest); break;
                    case "longtap": device.longTap(rest); break;
                    case "menu": device.menu(rest); break;
                    case "type": {
                        String[] field = rest.split("\\s+", 2);
                        // A field given without text gets "" as its text.
                        device.type(field[0], field.length > 1 ? field[1] : "");
                        break;
                    }
                    case "back": device.back(); break;
                    case "home": device.home(); break;
                    case "launch": device.launch(null); break;
                    case "root": device.root(); break;
                    // kill then launch gives a cold start of the app. launch alone in the case
                    // above resumes the app as a launcher tap would.
                    case "restart":
                        device.kill();
                        device.launch(null);
                        break;
                    // A value that is not a number throws NumberFormatException, which the catch
                    // below prints.
                    case "wait": device.waitSeconds(Long.parseLong(rest)); break;
                    case "qr": device.qr(rest); break;
                    case "push": {
                        Map<String, String> data = new LinkedHashMap<>();
                        // Splits only where the next word looks like key=, so values may contain
                        // spaces. For "message=Log in confKey=R1" the pairs are "message=Log in"
                        // and "confKey=R1". A pair with no '=' makes substring throw, and the
                        // error is printed.
                        for (String pair : rest.isEmpty() ? new String[0] : rest.split("\\s+(?=[\\w-]+=)")) {
                            int eq = pair.indexOf('=');
                            data.put(pair.substring(0, eq), pair.substring(eq + 1));
                        }
                        device.push(data);
                        break;
                    }
                    case "token": device.token(rest); break;
                    case "notification": device.openNotification(); break;
                    case "screen": break;
                    case "quit":
                        device.quit();
                        // Returns at once after quitting the device. Only the end of input reaches
                        // the quit after the loop.
                        return;
                    default:
                        System.out.println(HELP);
                        // An unknown command prints the help and skips the screen print below.
                        continue;
                }
            } catch (RuntimeException e) {
                // A failed command, such as a tap on text that is not shown, is printed and the
                // session continues with the current screen.
                System.out.println("! " + e);
            }
            shown = device.screen();
            System.out.print(shown);
        }
        device.quit();
    }
}
