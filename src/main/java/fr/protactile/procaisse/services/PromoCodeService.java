/*
 * Replaces the local promo_code table with the online one; without online.url nothing happens.
 */
package fr.protactile.procaisse.services;

import com.telvozo.postgresql.db.PostgreService;

public class PromoCodeService {
    private static final PromoCodeService instance = new PromoCodeService();

    public static PromoCodeService getInstance() {
        return instance;
    }

    public void downloadPromoCode() {
        PostgreService.getInstance().copyTables(false, "promo_code");
    }
}
