/*
 * Builds and runs the start screen of the point-of-sale app. init sizes and fills the JavaFX panes
 * from the screen size and AppLocal settings, picks the logo and chooses which role buttons
 * appear. It also starts the startup jobs: image preloading, a thread for automatic day, month and
 * year closings, promo code and media downloads, and item synchronisation. After that it pushes
 * online stats and the global Z total exactly once, either from the closing thread or from init.
 * The login scene is built on the first button press and reused, and each press sets the role
 * before swapping the panel's scene; init must run first because the handlers use app and the
 * stored scene.
 */
package com.telvozo.controllers;

import com.telvozo.basic.BasicException;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.dao.DataLogicSales;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.notify.NPosition;
import com.telvozo.pos.notify.NotifyType;
import com.telvozo.pos.notify.NotifyWindow;
import com.telvozo.pos.ticket.ProductInfoExt;
import com.telvozo.pos.ticket.SupplementItemInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.DateUtils;
import com.telvozo.pos.util.Event;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.ImagesUtils;
import com.telvozo.pos.util.Journal;
import com.telvozo.pos.util.LogToFile;
import com.telvozo.pos.util.SystemUtils;
import com.telvozo.postgresql.db.PostgreService;
import com.telvozo.service.ClotureService;
import com.telvozo.service.ItemService;

import fr.protactile.norm.beans.GrandTotalPeriode;
import fr.protactile.procaisse.services.PromoCodeService;
import fr.protactile.procaisse.services.SettingService;
import fr.protactile.procaisse.services.ZGlobalService;
import fr.protactile.procaisse.tpeCB.TPEFacade;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;

public class RootAppController {
    private JRootApp app;
    /**
     * Role codes passed to LoginController.init to tell it which space is being opened.
     */
    private final int MANAGER = 1;
    private final int CAISSIER = 2;
    @FXML
    private ImageView logo;
    @FXML
    private ImageView separote_img1, separote_img2;
    /**
     * Static, so the value written by the last init call is shared by every instance; it is handed
     * to the login controller along with the role.
     */
    public static Scene scene;
    @FXML
    Button btn_exit;
    @FXML
    GridPane top_pane_main, left_pane, versionPane, contactPane;
    @FXML
    Label label_date_Today;
    @FXML
    StackPane login_pane;
    @FXML
    GridPane pane_buttons;
    @FXML
    Button btn_manager;
    @FXML
    Button btn_caisse;
    @FXML
    ImageView logo_norme;
    @FXML
    Label licence, id_teamviewer;

    /**
     * The base is the working directory when the app is portable and the user home otherwise, so a
     * home of /home/u gives /home/u/procaisse-properties/archive.
     */
    private String archivDirectoryString = (AppLocal.IS_APP_PORTABLE ? Paths.get(".").toAbsolutePath().normalize().toString() : System.getProperty("user.home"))
            + File.separator + "procaisse-properties" + File.separator + "archive";
    private final String URI_FXML_LOGIN = "/fxml/login/login.fxml";
    private LoginController mLoginController;
    private Scene mSceneLoginForm;

    private DataLogicSales dlSales;
    private LocalDate date_purge;

    private ItemService mItemService;
    /**
     * Size suffixes handed to ImagesUtils; loadImages asks for the 128 variant.
     */
    private final String SIZE_IMAGE_512 = "_512px";
    private final String SIZE_IMAGE_256 = "_256px";
    private final String SIZE_IMAGE_128 = "_128px";
    private FilerUtils m_FilerUtils = null;
    private ImagesUtils mImagesUtils;

    private ZGlobalService mZGlobalService;

    /**
     * Set to true by the closing thread when any closing succeeds. After the join, init reads it
     * to decide whether stats and the Z total still have to be sent, so they are sent once and not
     * twice.
     */
    boolean isdonecloture = false;
    private PostgreService mPostgreService = null;
    private DataLogicItems dlItems;

    /**
     * Any exception thrown here, including an interrupted join, ends up in the outer catch: it is
     * logged and every later step of init is skipped.
     */
    public void init(JRootApp app, Scene scene) {
        try {

            mImagesUtils = new ImagesUtils();
            // Needs mImagesUtils from the line above. It returns at once because the image work
            // runs on its own executor thread.
            loadImages();

            this.app = app;
            m_FilerUtils = FilerUtils.getInstance();
            boolean exist_logo = true;
            double heightImage = AppVarUtils.getScreenDimension().getHeight() * 0.45 * 0.7;
            // The logo's fit width is 40% of the screen width, for example 768 on a 1920-pixel
            // screen; preserveRatio then derives its height.
            double widthImage = AppVarUtils.getScreenDimension().getWidth() * 0.4;

            dlItems = AppLocal.dlItems;

            Image img = new Image(getClass().getResourceAsStream("/com/telvozo/images/login_background.png"));
            BackgroundImage bImg = new BackgroundImage(img, BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT, BackgroundPosition.DEFAULT, BackgroundSize.DEFAULT);
            Background bGround = new Background(bImg);

            double width = img.getWidth();
            // Width left beside the background image. On a 1920 screen with a 1200-wide image this
            // is 720, which makes the version row 504 wide (70%) and the contact row 576 wide
            // (80%).
            double with_info = AppVarUtils.getScreenDimension().getWidth() - width;

            login_pane.setPrefWidth(width);
            login_pane.setPrefHeight(img.getHeight());
            login_pane.setBackground(bGround);

            left_pane.setPrefWidth(with_info);
            versionPane.setPrefWidth(with_info);
            contactPane.setPrefWidth(with_info);
            GridPane version_pane = new GridPane();
            version_pane.getStyleClass().add("pane_login");
            version_pane.setPrefWidth(with_info * 0.7);
            version_pane.setPrefHeight(AppVarUtils.getScreenDimension().getHeight() * 0.005);

            Label biborne_name = new Label("BIBORNE");
            biborne_name.setAlignment(Pos.TOP_RIGHT);
            biborne_name.setPrefWidth(version_pane.getPrefWidth() * 0.3);
            biborne_name.getStyleClass().add("softwareLabel");
            Label version_app = new Label("|8.0.91");
            version_app.setAlignment(Pos.TOP_LEFT);
            version_app.setPrefWidth(version_pane.getPrefWidth() * 0.5);
            version_app.getStyleClass().add("version_app");
            version_pane.add(biborne_name, 0, 0);
            version_pane.add(version_app, 1, 0);
            versionPane.add(version_pane, 0, 0);

            GridPane contact = new GridPane();
            contact.setPrefWidth(with_info * 0.8);
            contact.setPrefHeight(contactPane.getPrefHeight() * 0.05);
            contact.setAlignment(Pos.CENTER);
            contact.getStyleClass().add("label_with");
            contact.setHgap(40);
            Label imgCallabel = new Label();
            imgCallabel.setPrefHeight(contact.getPrefHeight());
            imgCallabel.setPrefWidth(contact.getPrefWidth() * 0.1);
            Image image_calling = new Image(getClass().getResourceAsStream("/com/telvozo/images/image_calling.png"));
            imgCallabel.setGraphic(new ImageView(image_calling));
            imgCallabel.setAlignment(Pos.CENTER_LEFT);

            Label title_contact = new Label("Assistance Téléphonique: ");
            title_contact.setPrefHeight(contact.getPrefHeight() * 0.5);
            title_contact.setPrefWidth(contact.getPrefWidth() * 0.6);
            title_contact.setAlignment(Pos.CENTER_LEFT);
            title_contact.getStyleClass().add("text_poping_20");

            Label number_contact = new Label("01 02 03 04 05");
            number_contact.setPrefHeight(contact.getPrefHeight() * 0.5);
            number_contact.setPrefWidth(contact.getPrefWidth() * 0.6);
            number_contact.setAlignment(Pos.CENTER_LEFT);
            number_contact.getStyleClass().add("text_info_20");

            GridPane gridtext_contact = new GridPane();
            gridtext_contact.setAlignment(Pos.CENTER_LEFT);
            gridtext_contact.setPrefWidth(contact.getPrefWidth() * 0.9);
            gridtext_contact.setPrefHeight(contact.getPrefHeight());

            gridtext_contact.add(title_contact, 0, 0);
            gridtext_contact.add(number_contact, 0, 1);

            contact.add(imgCallabel, 0, 0);
            contact.add(gridtext_contact, 1, 0);
            contactPane.setPadding(new Insets(0, 0, 20, 0));
            contactPane.add(contact, 0, 0);

            // Starts as a square of 40% of the screen height. Both branches below then reset the
            // fit width to widthImage and keep the aspect ratio.
            logo.setFitHeight(AppVarUtils.getScreenDimension().getHeight() * 0.4);
            logo.setFitWidth(AppVarUtils.getScreenDimension().getHeight() * 0.4);

            btn_manager.setText("Espace" + System.lineSeparator() + "Manager");
            btn_caisse.setText("Espace" + System.lineSeparator() + "Caissier");

            // Any non-empty mode other than "Caisse" shows only the manager button. A null, empty
            // or "Caisse" mode shows both buttons. The null check comes first so the string calls
            // cannot fail.
            if (AppLocal.modeCaisse != null && !AppLocal.modeCaisse.equals("Caisse") && !AppLocal.modeCaisse.isEmpty()) {
                pane_buttons.getChildren().clear();
                pane_buttons.add(btn_manager, 0, 0);

            } else {
                pane_buttons.getChildren().clear();
                pane_buttons.add(btn_manager, 0, 0);
                pane_buttons.add(btn_caisse, 1, 0);
            }

            // A custom logo is read from images/logos/<name> under the user home. An empty setting
            // or a missing file clears exist_logo, so the bundled logo is used instead.
            if (AppLocal.logo_main != null && !AppLocal.logo_main.isEmpty()) {
                String path = AppLocal.logo_main;
                File image = new File(new File(SystemUtils.SYS_USER_HOME), "images/logos/" + path);
                if (image.exists()) {
                    Image imageFX = new Image(image.toURI().toString());
                    logo.setImage(imageFX);
                    logo.setFitWidth(widthImage);
                    logo.setPreserveRatio(true);
                    logo.setSmooth(true);
                    logo.setCache(true);

                } else {
                    exist_logo = false;
                }
            } else {
                exist_logo = false;
            }

            if (!exist_logo) {

                Image img_logo = new Image(this.getClass().getResource("/com/telvozo/images/biborne_logo_login.png").toURI().toString());
                logo.setImage(img_logo);
                logo.setFitWidth(widthImage);
                logo.setPreserveRatio(true);
                logo.setSmooth(true);
                logo.setCache(true);

            }
            mItemService = ItemService.getInstance();
            RootAppController.scene = scene;

            //Buttons Exit
            Image image = new Image(getClass().getResourceAsStream("/com/telvozo/images/btn_off_new.png"));
            btn_exit.setGraphic(new ImageView(image));
            addInfoNorme();

            // Reset before the closing decision, so a flag left over from an earlier init cannot
            // suppress the stats and Z-total step.
            isdonecloture = false;
            //Cloture Automatique
            Date today = new Date();
            DateUtils.START_DATE = new Date();
            Thread clotureThread = null;
            // The closing thread starts only when today has no day, month or year closing
            // recorded. Otherwise clotureThread stays null and the join below is skipped.
            if (!app.getM_dlItems().isClotured("j", today) && !app.getM_dlItems().isClotured("m", today) && !app.getM_dlItems().isClotured("a", today)) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(today);
                // cal now holds yesterday. The thread reuses and changes this one calendar, so
                // every later check first resets it with setTime(today).
                cal.add(Calendar.DATE, -1);

                ClotureService clotureService = ClotureService.getInstance(app.getM_dlSales(), app);
                (clotureThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The day closing runs only if this is not the first day, yesterday has no
                        // day closing, and isAfterHour allows it. That check passes after 6
                        // o'clock, or earlier when the last day total is more than 30 hours old.
                        if (!app.getM_dlItems().isFirstDay() && !app.getM_dlItems().isClotured("j", cal.getTime())) {
                            if (isAfterHour(today, 6)) {
                                try {
                                    // Storable products are checked before products are re-enabled
                                    // and the day is closed, so the closing sees the updated
                                    // product state.
                                    if (AppLocal.KITCHEN_COMPOSITE) {
                                        mItemService.checkAndChangeStorableProducts();
                                    }
                                    mItemService.setEnableProducts();
                                    System.out.println("+++++++++ cloture day");
                                    clotureService.closeCaisseAutomatiqueDay(true);
                                    isdonecloture = true;
                                } catch (Exception ex) {
                                    LogToFile.log("severe", null, ex);
                                }
                            }
                        }
                        //Monthly
                        cal.setTime(today);
                        cal.add(Calendar.MONTH, -1);
                        // cal is now one month before today, and that month must have no monthly
                        // closing yet. A successful monthly closing also raises the
                        // backup-recommended flag.
                        if (!app.getM_dlItems().isFirstMonth() && !app.getM_dlItems().isClotured("m", cal.getTime())) {
                            if (isAfterHour(today, 6)) {
                                try {
                                    System.out.println("+++++++++ cloture month");
                                    clotureService.closeCaisseAutomatiqueMonth(true);
                                    isdonecloture = true;
                                    AppLocal.isBackupRecomended = true;
                                } catch (Exception ex) {
                                    LogToFile.log("severe", null, ex);
                                }
                            }
                        }
                        //Yearly 
                        cal.setTime(today);
                        cal.add(Calendar.YEAR, -1);
                        if (!app.getM_dlItems().isFirstYear() && !app.getM_dlItems().isClotured("a", cal.getTime())) {
                            // Unlike the day and month steps, this calls DateUtils directly, so
                            // the 30-hour fallback of isAfterHour does not apply to the yearly
                            // closing.
                            if (DateUtils.isAfterHour(today, 6)) {
                                try {
                                    clotureService.closeCaisseAutomatiqueYear();
                                    isdonecloture = true;
                                } catch (Exception ex) {
                                    LogToFile.log("severe", ex.getMessage(), ex);
                                }
                            }
                        }
                        // When any closing succeeded, stats (if enabled) and the Z total are sent
                        // from here, and init skips its own copy after the join.
                        if (isdonecloture) {
                            if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                                mPostgreService = PostgreService.getInstance();
                                mPostgreService.SendDataToPostgree();
                                mPostgreService.doSynchronizeOrderDataTimer();
                            }
                            addToZGlobal();
                        }
                    }
                })).start();
            }

            // These three jobs run on the calling thread while the closing thread may still be
            // working. They finish before init waits for it.
            downloadPromoCode();
            donwloadMediaBorne();
            sychroniseItems();

            System.out.println("+++++++addToZGlobal : *********************");
            // Waits for the closing thread, so this path runs only when it closed nothing.
            if (clotureThread != null) {
                clotureThread.join();
            }
            // Stats go out on a separate thread here, while the Z total is added on the calling
            // thread.
            if (!isdonecloture) {
                if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("+++++++++++++++++++++++ is here Postgre");
                            mPostgreService = PostgreService.getInstance();
                            mPostgreService.SendDataToPostgree();
                            mPostgreService.doSynchronizeOrderDataTimer();
                        }
                    }).start();
                }
                addToZGlobal();
            }

            // A failure here is logged on its own, so it does not reach the outer catch.
            if (AppLocal.IS_STATS_ONLINE_ENABLED) {
                try {
                    dlItems.updateProgress();
                } catch (Exception ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            }

        } catch (Exception ex) {
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * Loads the login FXML into a scene the size of the screen with the shared stylesheet, and
     * gives the app to its controller. The handlers call this only while the controller or the
     * scene is still missing, so it normally runs once.
     */
    private void initScenceLogin() throws IOException {
        FXMLLoader loaderLogin = new FXMLLoader(getClass().getResource(URI_FXML_LOGIN));
        Parent rootNodeLogin = loaderLogin.load();
        mSceneLoginForm = new Scene(rootNodeLogin, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
        mSceneLoginForm.getStylesheets().add("/styles/styles.css");
        mLoginController = loaderLogin.getController();
        if (mLoginController != null) {
            mLoginController.initComponents(app);
        }
    }

    @FXML
    private void toLoginManager(ActionEvent actionEvent) throws IOException {
        if (mLoginController == null || mSceneLoginForm == null) {
            initScenceLogin();
        }
        mLoginController.init(MANAGER, scene);
        app.getFxPanel().setScene(mSceneLoginForm);
    }

    @FXML
    private void toLoginCaissier(ActionEvent actionEvent) throws IOException {
        if (mLoginController == null || mSceneLoginForm == null) {
            initScenceLogin();
        }
        mLoginController.init(CAISSIER, scene);
        app.getFxPanel().setScene(mSceneLoginForm);
    }

    /**
     * Exit is refused while the payment terminal is active and waiting for a response; a 4-second
     * error notice is shown instead. Otherwise a stop event with code 40 and the current user id
     * (empty if no user) is written to the journal. The app closes even if that write fails,
     * because the failure is only logged.
     */
    public void exit() {
        TPEFacade facade = TPEFacade.getInstance(app);
        if (facade.isActivated() && facade.isWaitForResponseTPE()) {
            new NotifyWindow(NotifyType.ERROR_NOTIFICATION, "Veuillez annuler la transaction sur le TPE avant de quitter", 4000, NPosition.BOTTOM_RIGHT);
        } else {

            try {
                Journal.writeToJET(new Event(40, "Arret de l'application",
                        AppLocal.user != null ? AppLocal.user.getId() : "", "", new Date().getTime(), ""));
            } catch (Exception ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            app.tryToClose();
        }
    }

    /**
     * Returns true past the given hour. Before that hour it returns true only when the last day
     * grand total is more than 30 whole hours old. TimeUnit truncates, so 30h59m counts as 30 and
     * gives false, while 31 hours gives true. A missing record or a database error gives false.
     */
    public boolean isAfterHour(Date today, int hour) {
        if (DateUtils.isAfterHour(today, hour)) {
            return true;
        } else {
            try {
                GrandTotalPeriode lastGrandTotalPeriode = app.getM_dlItems().getLastGrandTotalPeriode("j");
                if (lastGrandTotalPeriode == null) {
                    return false;
                } else {
                    long diff = today.getTime() - lastGrandTotalPeriode.getTimestampGDH().getTime();
                    long HoursDiff = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
                    if (HoursDiff <= 30) {
                        return false;
                    } else {
                        return true;
                    }
                }

            } catch (BasicException ex) {
                LogToFile.log("severe", ex.getMessage(), ex);
            }
            return false;
        }

    }

    /**
     * Fills the licence id and the support id; an empty support id leaves the label's existing
     * text. The certificate logo is 12% of the screen height, for example about 130 pixels on a
     * 1080 screen. One separator image is shared by both views.
     */
    private void addInfoNorme() throws URISyntaxException {
        licence.setText(String.valueOf(AppLocal.getLicenceId()));
        String teamviewer = LogToFile.getTeamViewerId();
        if (teamviewer != null && !teamviewer.isEmpty()) {
            id_teamviewer.setText(teamviewer);
        }
        Image image_logo = new Image(this.getClass().getResource("/com/telvozo/images/logo_certificat.png").toURI().toString());
        logo_norme.setImage(image_logo);
        logo_norme.setFitHeight(AppVarUtils.getScreenDimension().getHeight() * 0.2 * 0.6);
        logo_norme.setPreserveRatio(true);
        logo_norme.setSmooth(true);
        logo_norme.setCache(true);
        Image img_separator = new Image(this.getClass().getResource("/com/telvozo/images/separator.png").toURI().toString());

        separote_img1.setImage(img_separator);
        separote_img1.setPreserveRatio(true);
        separote_img1.setSmooth(true);
        separote_img1.setCache(true);
        separote_img2.setImage(img_separator);
        separote_img2.setPreserveRatio(true);
        separote_img2.setSmooth(true);
        separote_img2.setCache(true);
    }

    private void donwloadMediaBorne() {
        SettingService mSettingService = SettingService.getInstance();
        mSettingService.setSettingBorne();
    }

    /**
     * The model name is compared without case. "Maitre" runs the master synchronisation and
     * "Esclave" the slave one; any other value, or null, synchronises nothing. The service is
     * fetched here if init has not set it yet.
     */
    private void sychroniseItems() {
        if (AppLocal.MODEL_CAISSE != null && AppLocal.MODEL_CAISSE.equalsIgnoreCase("Maitre")) {
            if (mItemService == null) {
                mItemService = ItemService.getInstance();
            }
            mItemService.sychroniseItems();
        }
        if (AppLocal.MODEL_CAISSE != null && AppLocal.MODEL_CAISSE.equalsIgnoreCase("Esclave")) {
            if (mItemService == null) {
                mItemService = ItemService.getInstance();
            }
            mItemService.sychroniseItemsSlave();
        }
    }

    private void downloadPromoCode() {
        PromoCodeService mPromoCodeService = PromoCodeService.getInstance();
        mPromoCodeService.downloadPromoCode();
    }

    /**
     * The preloading runs on a single-thread executor so the screen does not wait for it. shutdown
     * lets the one queued task finish and does not block. A BasicException while reading products
     * also skips the options, because both loops share one try.
     */
    private void loadImages() {
        System.out.println("++++++++++++++++++++++++++++++++++++ loadImages() Case Caisse Memory");
        if (AppLocal.SHOW_IMAGE_PRODUCTS || AppLocal.SHOW_IMAGE_OPTIONS) {
            ExecutorService exec = Executors.newSingleThreadExecutor();
            exec.execute(() -> {
                try {
                    if (AppLocal.SHOW_IMAGE_PRODUCTS) {
                        List<ProductInfoExt> products = AppLocal.dlSales.getProducts();
                        for (ProductInfoExt product : products) {
                            mImagesUtils.getImageProduct(product, AppLocal.refProducts, SIZE_IMAGE_128);
                        }
                    }
                    if (AppLocal.SHOW_IMAGE_OPTIONS) {
                        List<SupplementItemInfo> options = AppLocal.dlSales.getSupplementItems();
                        for (SupplementItemInfo option : options) {
                            mImagesUtils.getImageOption(option, AppLocal.refOptions, SIZE_IMAGE_128);
                        }
                    }
                } catch (BasicException ex) {
                    LogToFile.log("severe", ex.getMessage(), ex);
                }
            });
            exec.shutdown();
        }
    }

    /**
     * Adds the current totals to the global Z record under the "caisse" key, using the service's
     * shared instance.
     */
    private void addToZGlobal() {
        mZGlobalService = ZGlobalService.getInstance();
        mZGlobalService.addToZGlobal("caisse");
    }

    /**
     * Returns null for null or empty input; otherwise drops the last character, so "abc" gives
     * "ab" and "a" gives "".
     */
    public static String removeLastChar(String s) {
        return (s == null || s.length() == 0)
                ? null
                : (s.substring(0, s.length() - 1));
    }

}
