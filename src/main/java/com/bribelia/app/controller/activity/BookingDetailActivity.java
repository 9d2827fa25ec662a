/*
 * Shows the details of one booking: prices before and after promotion, the discount and its
 * sponsor, the service, distance, duration, driver, pickup and each drop-off. The data comes from
 * the SessionState singleton, either its current Session when the screen was opened with the
 * isFromDirection extra set to true, or otherwise its current OrderHistory. onCreate sets the
 * layout, reads that flag and wires the back and OK buttons. Each onResume reads both objects
 * again and refills every field through setupToolbar, looking views up through a per-activity
 * cache. The OK button empties both shared SessionState slots and closes the screen.
 */
package com.bribelia.app.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bribelia.app.AppIds;
import com.bribelia.app.config.SessionState;
import com.bribelia.app.config.UserManager;
import com.bribelia.app.controller.base.BaseActivity;
import com.bribelia.app.custom_ui.widget.AppButton;
import com.bribelia.app.custom_ui.widget.AppTextView;
import com.bribelia.app.custom_ui.widget.RouteItemView;
import com.bribelia.app.driver.OrderHistory;
import com.bribelia.app.model2.Promo;
import com.bribelia.app.model3.Route;
import com.bribelia.app.model3.Session;
import com.bribelia.app.ui.extensions.DateTextUtils;
import com.bribelia.app.ui.extensions.FormatUtils;
import com.bribelia.app.ui.extensions.ViewExtensionsKt;
import com.pickup.app.passenger.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class BookingDetailActivity extends BaseActivity {

    /**
     * Chooses the data source for setupToolbar: true takes the Session branch, false the
     * OrderHistory branch. It is set only in onCreate and stays false when the intent has no
     * extras or the flag is missing or false.
     */
    private boolean fromDirection;

    /**
     * Snapshots taken from SessionState on every setupViews call. Either may be null, so each read
     * below is guarded and falls back to 0, "N/A" or empty text.
     */
    private OrderHistory orderRecord;
    private Session bookingSession;
    private HashMap<Integer, View> viewCache;

    /**
     * Looks up a view by id once and keeps it in viewCache, keyed by the boxed id. A null result
     * is stored too, but get cannot tell it from a missing key, so that id is looked up again on
     * the next call. Only valid after setContentView, which onCreate calls before any lookup.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Runs on every resume: checks the login, takes fresh snapshots of the shared order and
     * session, then fills the screen. With no user logged in it finishes and opens the login
     * screen, but it does not return, so the reads and the fill below still run.
     */
    @Override
    protected void setupViews() {
        if (!UserManager.INSTANCE.isLoggedIn()) {
            this.finish();
            ViewExtensionsKt.startActivityOf(this, LoginActivity.class);
        }

        // Both snapshots are read before setupToolbar, which only reads these fields and never
        // SessionState itself.
        orderRecord = SessionState.INSTANCE.getCurrentOrderHistory();
        bookingSession = SessionState.INSTANCE.getCurrentSession();
        this.setupToolbar();
    }

    /**
     * Only the back button is wired here; the OK button gets its handler in loadData.
     */
    @Override
    protected void setupListeners() {
        this.setupBackButton();
    }

    /**
     * Called once from onCreate, after setContentView, so the button can already be found by id.
     */
    @Override
    protected void loadData() {
        ((AppButton) this.findCachedView(AppIds.ViewIds.btnOK))
                .setOnClickListener((new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Emptying both slots before finishing means a later reader of
                        // SessionState finds null instead of this booking.
                        SessionState.INSTANCE.setCurrentSession((Session) null);
                        SessionState.INSTANCE.setCurrentOrderHistory((OrderHistory) null);
                        finish();
                    }
                }));
    }

    /**
     * Despite its name, fills every field of the detail screen from the source fromDirection
     * selects. Each branch sits in one try block, so an exception, such as a failed cast, is
     * logged and every field after the failing step keeps its earlier text.
     */
    @Override
    protected void setupToolbar() {
        // The rows are made anew on each refill, so a resume does not add them again.
        ((LinearLayout) findCachedView(AppIds.ViewIds.lytDropOffList)).removeAllViews();
        // Session branch: prices, promotion, route and drop-offs all come from bookingSession.
        if (fromDirection) {
            try {
                AppTextView serviceTypeTextView = (AppTextView) findCachedView(AppIds.ViewIds.txtTotalBefore);
                // A missing session or price shows as a formatted 0.
                Number price = bookingSession != null ? bookingSession.getPrice() : null;
                if (price == null) {
                    price = 0;
                }
                serviceTypeTextView.setText(FormatUtils.formatCurrencyTrimmed(price));

                serviceTypeTextView = (AppTextView) findCachedView(AppIds.ViewIds.txtTotalAfter);
                // falls back to the regular price when there is no price after promotion
                Number afterPrice = bookingSession != null ? bookingSession.getApPrice() : null;
                // The chain is after-promotion price, then regular price, then 0; the order
                // matters because only the last step is sure to be non-null.
                if (afterPrice == null) {
                    afterPrice = bookingSession != null ? bookingSession.getPrice() : null;
                    if (afterPrice == null) {
                        afterPrice = 0;
                    }
                }
                serviceTypeTextView.setText(FormatUtils.formatCurrencyTrimmed(afterPrice));

                if (bookingSession != null && bookingSession.getPromo() != null) {
                    String promoValue;
                    com.bribelia.app.model3.Promo promo = bookingSession.getPromo();

                    // Promo type 1 is shown as a currency amount, with "N/A" when it has no value.
                    // Any other type, null included, is shown as the value with " %" after it, so
                    // a value of 10 gives "10 %". In this branch the totals are only displayed,
                    // never recomputed from the promotion.
                    if (promo.getPromoType() != null && promo.getPromoType() == 1) {
                        promoValue = promo.getValue() != null
                                ? FormatUtils.formatCurrencyTrimmed(promo.getValue()) : null;
                        if (promoValue == null) {
                            promoValue = "N/A";
                        }
                    } else {
                        promoValue = promo.getValue() + " %";
                    }

                    serviceTypeTextView = (AppTextView) findCachedView(AppIds.ViewIds.txtDiscount);
                    serviceTypeTextView.setText(promoValue); //formatted promo discount value

                    serviceTypeTextView = (AppTextView) findCachedView(AppIds.ViewIds.txtCouponProvider);
                    serviceTypeTextView.setText(promo.getSponsor()); // sponsor name

                }

                if (bookingSession != null && bookingSession.getApPrice() != null){
                    serviceTypeTextView = (AppTextView) findCachedView(AppIds.ViewIds.txtTotalAfter);
                    serviceTypeTextView.setText(FormatUtils.formatCurrencyTrimmed(bookingSession != null ?
                            bookingSession.getApPrice() : 0));

                }

                serviceTypeTextView = (AppTextView) findCachedView(AppIds.ViewIds.txtServiceType);
                StringBuilder serviceTypeBuilder = new StringBuilder();
                serviceTypeTextView.setText(serviceTypeBuilder.append(bookingSession != null && bookingSession.getService() != null ? bookingSession.getService().getName() : null).toString());

                serviceTypeTextView = (AppTextView) findCachedView(AppIds.ViewIds.txtDistance);
                Integer distance = bookingSession != null ? bookingSession.getDistance() : null;
                // A missing distance is formatted as 0, while a missing duration clears the field,
                // since TextView shows null text as empty.
                serviceTypeTextView.setText(FormatUtils.formatDistance(distance != null ? distance.intValue() : 0));

                serviceTypeTextView = (AppTextView) findCachedView(AppIds.ViewIds.txtDuration);
                Integer duration = bookingSession != null ? bookingSession.getDuration() : null;
                serviceTypeTextView
                        .setText(duration != null ? FormatUtils.formatClock(duration.intValue()) : null);

                // Builds one line from driver id, name, taxi color and plate number, in that
                // order, joined by ", ". A null field is skipped and an empty one becomes "N/A".
                // For example, id "D7", a null name, color "" and plate "B 1" give "D7, N/A, B 1".
                String driverInfo;
                StringBuilder driverInfoBuilder = new StringBuilder();
                String driverField;
                if (bookingSession != null && bookingSession.getDriver() != null) {
                    if (bookingSession.getDriver().getDriverId() != null) {
                        driverField = bookingSession != null && bookingSession.getDriver() != null ?
                                bookingSession.getDriver().getDriverId(): null;
                        driverInfo = TextUtils.isEmpty(driverField) ? "N/A" :
                                bookingSession != null && bookingSession.getDriver() != null ?
                                bookingSession.getDriver().getDriverId() : null;
                        driverInfoBuilder.append(driverInfo);
                    }

                    if (bookingSession.getDriver().getName() != null) {
                        driverInfoBuilder.append(", ");
                        driverField = bookingSession != null && bookingSession.getDriver() != null ?
                                bookingSession.getDriver().getName() : null;
                        driverInfo = TextUtils.isEmpty(driverField) ? "N/A" :
                                bookingSession != null && bookingSession.getDriver() != null ?
                                bookingSession.getDriver().getName() : null;
                        driverInfoBuilder.append(driverInfo);
                    }

                    if (bookingSession.getDriver().getTaxiColor() != null) {
                        driverInfoBuilder.append(", ");
                        driverField = bookingSession.getDriver() != null ?
                                bookingSession.getDriver().getTaxiColor() : null;
                        driverInfo = TextUtils.isEmpty(driverField) ? "N/A" : bookingSession
                                .getDriver() != null ? bookingSession.getDriver().getTaxiColor() : null;
                        driverInfoBuilder.append(driverInfo);
                    }

                    if (bookingSession.getDriver().getPlateNo() != null) {
                        driverInfoBuilder.append(", ");
                        driverField = bookingSession != null && bookingSession.getDriver() != null ?
                                bookingSession.getDriver().getPlateNo() : null;
                        driverInfo = TextUtils.isEmpty(driverField) ?  "N/A" : bookingSession != null && bookingSession.getDriver() != null ?
                                bookingSession.getDriver().getPlateNo() : null;
                        driverInfoBuilder.append(driverInfo);
                    }
                }

                serviceTypeTextView = (AppTextView) findCachedView(AppIds.ViewIds.txtDriverInfo);
                // With no driver, or a driver whose four fields are all null, nothing was appended
                // and the line reads "N/A".
                String driverText = !TextUtils.isEmpty(driverInfoBuilder.toString()) ? driverInfoBuilder.toString() : "N/A";
                serviceTypeTextView.setText(driverText);
                serviceTypeTextView = (AppTextView) findCachedView(AppIds.ViewIds.txtBookingAddress);
                // The pickup address comes from the session's route; without a route or pickup the
                // field is cleared.
                serviceTypeTextView.setText(bookingSession != null &&
                        bookingSession.getRoute() != null
                        &&
                        bookingSession.getRoute().getPickup() != null ?
                                bookingSession.getRoute().getPickup().getAddress() : null);
                serviceTypeTextView = (AppTextView) findCachedView(AppIds.ViewIds.txtBookingDate);
                // The pickup's creation time goes through DateTextUtils.reformatDate; if it is
                // missing, the field is cleared.
                serviceTypeTextView.setText(bookingSession != null &&
                        bookingSession.getRoute() != null
                        &&
                        bookingSession.getRoute().getPickup() != null &&
                        bookingSession.getRoute().getPickup().getCreatedAt() != null ? DateTextUtils.reformatDate(bookingSession.getRoute().getPickup().getCreatedAt()) : null);
                // Adds one RouteItemView row per drop-off of the route, in list order, to
                // lytDropOffList, which was emptied at the top of this method. The raw list
                // elements are cast to DropoffsItem, and a null element gives a row with empty
                // address and date.
                Route route = bookingSession != null ? bookingSession.getRoute() :
                        null;
                if (route != null) {
                    List dropOffList = route.getDropoffs();
                    if (dropOffList != null) {

                        Object dropOff;

                        for (Iterator dropOffIterator = dropOffList.iterator(); dropOffIterator
                                .hasNext(); ) {
                            dropOff = dropOffIterator.next();
                            RouteItemView dropOffItemView = new RouteItemView(this, null);
                            dropOffItemView.getTxtAddress().setText(dropOff != null ? ((com.bribelia.app.model3.DropoffsItem) dropOff).getAddress() : null);
                            // The date view is found through the row's own findCachedView, not the
                            // activity's cache, so every row fills its own field.
                            serviceTypeTextView = (AppTextView) dropOffItemView.findCachedView(AppIds.ViewIds.txtDate);
                            serviceTypeTextView.setText(dropOff != null &&
                                    ((com.bribelia.app.model3.DropoffsItem) dropOff)
                                            .getCreatedAt() != null ? DateTextUtils.reformatDate(((com.bribelia.app.model3.DropoffsItem) dropOff).getCreatedAt()) : null);
                            ((LinearLayout) findCachedView(AppIds.ViewIds.lytDropOffList)).addView((View) dropOffItemView);
                        }
                    }
                }
            } catch (Exception exception) {
                // Logged rather than rethrown, so the screen stays open with whatever fields were
                // filled before the failure.
                FormatUtils.logException(exception);
            }
        } else {
            try {
                // Order-history branch: the same fields, taken from orderRecord, with the total
                // after promotion recomputed here for promo types 0 and 1.
                AppTextView txtTotalBefore = (AppTextView) findCachedView(AppIds.ViewIds.txtTotalBefore);
                txtTotalBefore.setText(FormatUtils.formatCurrencyTrimmed(orderRecord != null && orderRecord.getPrice() != null ?
                        orderRecord.getPrice() : 0));

                AppTextView txtTotalAfter = (AppTextView) findCachedView(AppIds.ViewIds.txtTotalAfter);
                // The stored after-promotion price, or 0, is shown first and remains shown when
                // there is no promotion or the promo type is neither 0 nor 1.
                txtTotalAfter.setText(FormatUtils.formatCurrencyTrimmed(orderRecord != null && orderRecord.getApPrice() != null ?
                        orderRecord.getApPrice() : 0));

                if (orderRecord != null && orderRecord.getPromotion() != null) {
                    Promo promo = orderRecord.getPromotion();
                    String promoValue = "";

                    // Type 1 is a fixed amount taken off the price. For example, price 25000 and
                    // value 5000 show 5000 as the discount and 20000 as the total; a missing value
                    // subtracts 0.
                    if (promo.getPromoType() != null && promo.getPromoType() == 1) {
                        promoValue = promo.getValue() != null ?
                                FormatUtils.formatCurrencyTrimmed(promo.getValue()) : null;
                        if (promoValue == null) {
                            promoValue = "N/A";
                        }
                        int totalAfterDiscount = orderRecord != null && orderRecord.getPrice() != null ?
                                orderRecord.getPrice() : 0;
                        txtTotalAfter = (AppTextView) findCachedView(AppIds.ViewIds.txtTotalAfter);
                        txtTotalAfter.setText(FormatUtils.formatCurrencyTrimmed(totalAfterDiscount - (promo.getValue() != null ? promo.getValue() : 0)));
                    }else if (promo.getPromoType() != null && promo.getPromoType() == 0){
                        promoValue = promo.getValue() + " %";
                        int totalAfterDiscount = orderRecord != null && orderRecord.getPrice() != null ?
                                orderRecord.getPrice() : 0;
                        int discountVal = orderRecord != null && orderRecord.getPrice() != null ?
                                orderRecord.getPrice() : 0;
                        totalAfterDiscount -= promo.getValue() != null ?
                                (discountVal * promo.getValue()) / 100  : 0;
                        txtTotalAfter = (AppTextView) findCachedView(AppIds.ViewIds.txtTotalAfter);
                        txtTotalAfter.setText(FormatUtils.formatCurrencyTrimmed(totalAfterDiscount));
                    }
                    // Sponsor and discount text are set for every promotion, whatever its type.
                    txtTotalAfter = (AppTextView) findCachedView(AppIds.ViewIds.txtCouponProvider);
                    txtTotalAfter.setText(promo.getSponsor()); // sponsor name

                    txtTotalAfter = (AppTextView) findCachedView(AppIds.ViewIds.txtDiscount);
                    txtTotalAfter.setText(promoValue); //formatted promo discount value
                }

                txtTotalAfter = (AppTextView) findCachedView(AppIds.ViewIds.txtServiceType);
                StringBuilder txtServiceTypeString = new StringBuilder();
                txtTotalAfter.setText(txtServiceTypeString.append(orderRecord != null && orderRecord.getService() != null ? orderRecord.getService().getName() : null).toString());

                txtTotalAfter = (AppTextView) findCachedView(AppIds.ViewIds.txtDistance);
                Integer distance = orderRecord != null ? orderRecord.getDistance() : null;
                txtTotalAfter.setText(FormatUtils.formatDistance(distance != null ? distance.intValue() : 0));

                txtTotalAfter = (AppTextView) findCachedView(AppIds.ViewIds.txtDuration);
                Integer duration = orderRecord != null ? orderRecord.getDuration() : null;
                // As in the session branch, a missing duration leaves the field empty rather than
                // showing a clock of zero.
                txtTotalAfter.setText(duration != null ? FormatUtils.formatClock(duration.intValue()) : null);

                // Same rule as the session branch: id, name, taxi color and plate in that order,
                // null skipped, empty shown as "N/A", joined by ", ".
                StringBuilder driverInfoBuilder = new StringBuilder();
                String driverInfo;
                String driverField;
                if (orderRecord != null && orderRecord.getDriver() != null) {
                    if (orderRecord.getDriver().getDriverId() != null) {
                        driverField = orderRecord != null && orderRecord.getDriver() != null ? orderRecord.getDriver().getDriverId() : null;
                        driverInfo = TextUtils.isEmpty(driverField) ? "N/A" : orderRecord != null && orderRecord.getDriver() != null ? orderRecord.getDriver().getDriverId() : null;
                        driverInfoBuilder.append(driverInfo);
                    }

                    if (orderRecord
                            .getDriver() != null && orderRecord.getDriver().getName() != null) {
                        driverInfoBuilder.append(", ");
                        driverField = orderRecord != null && orderRecord.getDriver() != null ? orderRecord.getDriver().getName() : null;
                        driverInfo = TextUtils.isEmpty(driverField) ? "N/A" : orderRecord != null && orderRecord.getDriver() != null ? orderRecord.getDriver().getName() : null;
                        driverInfoBuilder.append(driverInfo);
                    }

                    if (orderRecord.getDriver() != null && orderRecord.getDriver().getTaxiColor() != null) {
                        driverInfoBuilder.append(", ");
                        driverField = orderRecord != null && orderRecord.getDriver() != null ? orderRecord.getDriver().getTaxiColor() : null;
                        driverInfo = TextUtils.isEmpty(driverField) ? "N/A" : orderRecord != null && orderRecord.getDriver() != null ? orderRecord.getDriver().getTaxiColor() : null;
                        driverInfoBuilder.append(driverInfo);
                    }

                    if (orderRecord.getDriver() != null && orderRecord.getDriver().getPlateNo() != null) {
                        driverInfoBuilder.append(", ");
                        driverField = orderRecord != null && orderRecord.getDriver() != null ? orderRecord.getDriver().getPlateNo() : null;
                        driverInfo = TextUtils.isEmpty(driverField) ? "N/A" : orderRecord != null && orderRecord.getDriver() != null ? orderRecord.getDriver().getPlateNo() : null;
                        driverInfoBuilder.append(driverInfo);
                    }
                }

                txtTotalAfter = (AppTextView) findCachedView(AppIds.ViewIds.txtDriverInfo);
                // An empty builder, meaning no driver or no non-null driver field, is shown as
                // "N/A".
                String isEmpty = !TextUtils.isEmpty(driverInfoBuilder.toString()) ? driverInfoBuilder.toString() : "N/A";
                txtTotalAfter.setText(isEmpty);

                txtTotalAfter = (AppTextView) findCachedView(AppIds.ViewIds.txtBookingAddress);
                // The pickup here is read straight from the order history, not through a Route as
                // in the session branch.
                txtTotalAfter.setText(orderRecord != null && orderRecord.getPickup() != null ? orderRecord.getPickup().getAddress() : null);
                txtTotalAfter = (AppTextView) findCachedView(AppIds.ViewIds.txtBookingDate);
                txtTotalAfter.setText(orderRecord != null && orderRecord.getPickup() != null && orderRecord.getPickup().getCreatedAt() != null ? DateTextUtils.reformatDate(orderRecord.getPickup().getCreatedAt()) : null);
                List dropOffList = null;
                if (orderRecord != null) {
                    dropOffList = orderRecord.getDropoffs();
                }
                // Drop-off rows here come from the order history's own list, not from a Route.
                if (dropOffList != null) {
                    Iterator dropOffIterator = dropOffList.iterator();

                    // One row per drop-off, in list order; elements are cast to DropoffsItem as in
                    // the session branch, and a null element gives an empty row.
                    while (dropOffIterator.hasNext()) {
                        Object dropoff = dropOffIterator.next();
                        RouteItemView dropOffItemView = new RouteItemView(this, null);
                        dropOffItemView.getTxtAddress().setText(dropoff != null ? ((com.bribelia.app.model3.DropoffsItem) dropoff).getAddress() : null);
                        AppTextView txtDate = (AppTextView) dropOffItemView.findCachedView(AppIds.ViewIds.txtDate);
                        txtDate.setText(dropoff != null && ((com.bribelia.app.model3.DropoffsItem) dropoff).getCreatedAt() != null ? DateTextUtils.reformatDate(((com.bribelia.app.model3.DropoffsItem) dropoff).getCreatedAt()) : null);
                        View lytDropOffList = this.findCachedView(AppIds.ViewIds.lytDropOffList);
                        ((LinearLayout) lytDropOffList).addView((View) dropOffItemView);
                    }
                }
            }catch (Exception ex){
                // Same handling as the session branch: logged, and the fields after the failing
                // step keep their earlier text.
                FormatUtils.logException(ex);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Set before super.onCreate, so the value is already in place when the base class's
        // onCreate runs.
        this.setLocationEnabled(false);
        super.onCreate(bundle);
        // The layout must be in place before setupListeners and loadData, whose lookups go through
        // findCachedView.
        this.setContentView(R.layout.activity_order_detail);
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        if (extra != null) {
            // Bundle.getBoolean returns false for a missing key, so only an explicit true selects
            // the session source.
            if (extra.getBoolean("isFromDirection")) {
                fromDirection = true;
            }
        }
        // setupViews is not called here; the first fill happens in onResume, which Android runs
        // after onCreate and again each time the screen returns to the foreground.
        this.setupListeners();
        this.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilling on every resume picks up whatever SessionState holds at that moment, so
        // changes made while the screen was hidden are shown.
        setupViews();
    }
}
