package fr.protactile.procaisse.tpeCB;

import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;

// The card terminal's state; the payment code that sets the flag is not part of this program.
public class TPEFacade {
    private static final TPEFacade instance = new TPEFacade();
    private volatile boolean waitForResponseTPE;

    public static TPEFacade getInstance(JRootApp app) {
        return instance;
    }

    public boolean isActivated() {
        return Boolean.parseBoolean(AppLocal.settings.getProperty("tpe.activated"));
    }

    public boolean isWaitForResponseTPE() {
        return waitForResponseTPE;
    }

    public void setWaitForResponseTPE(boolean waitForResponseTPE) {
        this.waitForResponseTPE = waitForResponseTPE;
    }
}
