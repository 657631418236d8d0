/*
 * Shows a short-lived, undecorated, always-on-top window with one text label in the bottom-right
 * corner of the primary screen, and closes it after the given milliseconds. Constructing it does
 * all of this, so it must run on the JavaFX thread, as stage creation requires.
 */
package com.telvozo.pos.notify;

import javafx.animation.PauseTransition;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

public class NotifyWindow {
    public NotifyWindow(NotifyType type, String text, int ms, NPosition position) {
        Label label = new Label(text);
        // ERROR_NOTIFICATION gives the classes notify and error_notification, styled by
        // styles.css.
        label.getStyleClass().addAll("notify", type.name().toLowerCase());
        Scene scene = new Scene(label);
        scene.getStylesheets().add("/styles/styles.css");
        Stage stage = new Stage(StageStyle.UNDECORATED);
        stage.setScene(scene);
        stage.setAlwaysOnTop(true);
        // Shown before placing, because the stage's width and height are only known once it has
        // been shown.
        stage.show();
        Rectangle2D screen = Screen.getPrimary().getVisualBounds();
        // A 20 px margin from the right and bottom of the visual bounds, which leave out task
        // bars.
        stage.setX(screen.getMaxX() - stage.getWidth() - 20);
        stage.setY(screen.getMaxY() - stage.getHeight() - 20);
        PauseTransition pause = new PauseTransition(Duration.millis(ms));
        pause.setOnFinished(e -> stage.close());
        pause.play();
    }
}
