/*
 * Retry thread for VersionFileWriter.writeTimeFile: waits one second, then writes with the attempt
 * number it was given; an interrupted sleep is printed and the write still happens.
 */
package unnamed;

import android.content.Context;

final class DelayedTimeWriter extends Thread {
    final Context context;
    final int attempt;

    DelayedTimeWriter(Context context, int attempt) {
        this.context = context;
        this.attempt = attempt;
    }

    public final void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        VersionFileWriter.writeTimeFile(this.context, this.attempt);
    }
}
