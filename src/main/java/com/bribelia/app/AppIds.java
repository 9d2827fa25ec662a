/*
 * Re-exports resource identifiers from the imported R class as constants of this package: ViewIds
 * copies view ids and Styleable copies attribute arrays. Each field is assigned from R when its
 * holder class is initialized, so its value always equals the R entry it names, and nothing here
 * computes or checks an id. Code that looks up a view or reads styled attributes goes through
 * these holders instead of importing that R class directly.
 */
package com.bribelia.app;

import com.pickup.app.passenger.R;

/** Names the app's view ids and styleables under the holder the screens and widgets read. */
public final class AppIds {
    /**
     * One int per view id, each named exactly like its R.id counterpart so that a field here and
     * the id in a layout can be matched by name. A new view id added to the layouts needs a
     * matching line here before code can reach it through this holder.
     */
    public static final class ViewIds {
        public static final int btnBackToLogin = R.id.btnBackToLogin;
        public static final int btnCancel = R.id.btnCancel;
        public static final int btnDetail = R.id.btnDetail;
        public static final int btnEmailLogin = R.id.btnEmailLogin;
        public static final int btnFacebookLogin = R.id.btnFacebookLogin;
        public static final int btnFacebookLoginHidden = R.id.btnFacebookLoginHidden;
        public static final int btnHideDetail = R.id.btnHideDetail;
        public static final int btnLogin = R.id.btnLogin;
        public static final int btnNotNow = R.id.btnNotNow;
        /**
         * Names are case-sensitive, so btnOK and btnOk are two separate constants, each copied
         * from its own R.id entry; using one in place of the other looks up a different view.
         */
        public static final int btnOK = R.id.btnOK;
        public static final int btnOk = R.id.btnOk;
        public static final int btnRegister = R.id.btnRegister;
        public static final int btnResendCode = R.id.btnResendCode;
        public static final int btnRetry = R.id.btnRetry;
        public static final int etEmail = R.id.etEmail;
        public static final int etName = R.id.etName;
        public static final int etPassword = R.id.etPassword;
        public static final int etPhone = R.id.etPhone;
        public static final int foldingCell = R.id.foldingCell;
        public static final int gtvGender = R.id.gtvGender;
        public static final int headerView = R.id.headerView;
        public static final int image = R.id.image;
        public static final int imgFemale = R.id.imgFemale;
        public static final int imgMale = R.id.imgMale;
        public static final int imgProfile = R.id.imgProfile;
        public static final int imgThumbnail = R.id.imgThumbnail;
        public static final int imgThumbnailDetail = R.id.imgThumbnailDetail;
        public static final int itemPrivacyPolicy = R.id.itemPrivacyPolicy;
        public static final int itemTermAndConditions = R.id.itemTermAndConditions;
        public static final int loading = R.id.loading;
        public static final int lytContainer = R.id.lytContainer;
        public static final int lytContent = R.id.lytContent;
        public static final int lytDropOffList = R.id.lytDropOffList;
        public static final int lytFemale = R.id.lytFemale;
        public static final int lytMale = R.id.lytMale;
        public static final int lytNoResult = R.id.lytNoResult;
        public static final int lytPassword = R.id.lytPassword;
        public static final int lytService = R.id.lytService;
        public static final int lytServiceDetail = R.id.lytServiceDetail;
        public static final int mainView = R.id.mainView;
        public static final int pinView = R.id.pinView;
        public static final int rcl = R.id.rcl;
        public static final int seekbar = R.id.seekbar;
        public static final int txtBookingAddress = R.id.txtBookingAddress;
        public static final int txtBookingDate = R.id.txtBookingDate;
        public static final int txtCalculating = R.id.txtCalculating;
        public static final int txtContent = R.id.txtContent;
        public static final int txtCouponProvider = R.id.txtCouponProvider;
        public static final int txtDate = R.id.txtDate;
        public static final int txtDiscount = R.id.txtDiscount;
        public static final int txtDistance = R.id.txtDistance;
        public static final int txtDriverInfo = R.id.txtDriverInfo;
        public static final int txtDropOff = R.id.txtDropOff;
        public static final int txtDuration = R.id.txtDuration;
        public static final int txtFareRate = R.id.txtFareRate;
        public static final int txtMininumPrice = R.id.txtMininumPrice;
        public static final int txtReason = R.id.txtReason;
        public static final int txtRemaining = R.id.txtRemaining;
        public static final int txtServiceCapacity = R.id.txtServiceCapacity;
        public static final int txtServiceType = R.id.txtServiceType;
        public static final int txtTitle = R.id.txtTitle;
        public static final int txtTotalAfter = R.id.txtTotalAfter;
        public static final int txtTotalBefore = R.id.txtTotalBefore;
        public static final int webView = R.id.webView;
    }

    /**
     * Each field holds a reference to the same int array as its R.styleable entry, not a copy, so
     * writing into one of these arrays also changes what R.styleable returns; treat them as
     * read-only. The attribute index constants that go with these arrays are not mirrored here and
     * still come from R.
     */
    public static final class Styleable {
        public static final int[] DropOffView = R.styleable.DropOffView;
        public static final int[] FloatingTag = R.styleable.FloatingTag;
        public static final int[] HeaderView = R.styleable.HeaderView;
    }
}
