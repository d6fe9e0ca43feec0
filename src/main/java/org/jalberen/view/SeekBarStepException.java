/*
 * A checked exception that carries only a message about a seek bar step.
 */
package org.jalberen.view;

public class SeekBarStepException extends Exception {
    public SeekBarStepException(String message) {
        super(message);
    }
}
