// Stand-in for the WebView support boundary (served only inside an AAR): the WebView implements it.
package org.chromium.support_lib_boundary

interface WebSettingsBoundaryInterface {
    /**
     * Declares just one of the real interface's many methods.
     */
    fun setPaymentRequestEnabled(enabled: Boolean)
}
