/*
 * Reuses PrivacyPolicyActivity as a subclass, overriding only its two protected hooks: the page
 * path and the layout resource to inflate.
 */
package com.bribelia.app.controller.activity;

import com.pickup.app.passenger.R;

/** Shows the backend's terms and conditions page, as PrivacyPolicyActivity shows its page. */
public final class TermsAndConditionsActivity extends PrivacyPolicyActivity {

    @Override
    protected String pagePath() {
        return "terms_and_conditions";
    }

    @Override
    protected int pageLayout() {
        return R.layout.activity_terms_and_conditions;
    }
}
