/*
 * Password screen for signing in with a given role. Its owner first calls initComponents with the
 * application, then init with the role and the scene to return to. valider looks for a people row
 * with that role and the typed password. On a match it stores the row's id as the current user in
 * AppLocal and switches the panel back to the saved scene. A miss or an empty field shows only a
 * three-second error notice and leaves this screen up.
 */
package com.telvozo.controllers;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.util.LogToFile;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.PasswordField;

public class LoginController {
    @FXML
    PasswordField password;
    private JRootApp app;
    private int role;
    private Scene returnScene;

    public void initComponents(JRootApp app) {
        this.app = app;
    }

    public void init(int role, Scene scene) {
        this.role = role;
        this.returnScene = scene;
        // Clearing here keeps a password typed on an earlier visit from carrying into the next
        // sign-in.
        password.clear();
    }

    // A people row of this role and password signs in and the start screen shows again.
    @FXML
    private void valider() {
        try (PreparedStatement ps = AppLocal.dlItems.con.prepareStatement("SELECT id FROM people WHERE role = ? AND password = ?")) {
            ps.setInt(1, role);
            ps.setString(2, password.getText());
            try (ResultSet rs = ps.executeQuery()) {
                // The empty check runs after the query, so an empty field is refused even if some
                // people row had an empty password.
                if (password.getText().isEmpty() || !rs.next()) {
                    new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Mot de passe incorrect", 3000, NPosition.BOTTOM_RIGHT);
                } else {
                    AppLocal.user = new AppUser(rs.getString(1));
                    retour();
                }
            }
        } catch (SQLException ex) {
            // A database failure only goes to the log; no notice is shown and this screen stays.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    @FXML
    private void retour() {
        // Needs init to have run, since returnScene is only set there.
        app.getFxPanel().setScene(returnScene);
    }
}
