/*
 * Parsed answer of the VAS form request, which ActivityRequestListener passes whole to
 * VasAddPaymanActivity.bindVasInfo on status 200.
 */
package sdk.internal.core.model;

import ir.lornelix.core.publicmodel.BankModel;

import java.util.List;

/**
 * The VAS service's form: its banks and texts.
 */
public class VasInfoResponse {
    public List<BankModel> banks;
    public ServiceInfo serviceInfo;

    public static class ServiceInfo {
        public String title;
        public String bankSelectionLabel;
        public String formTitle;
        public String infoText;
        public String infoUrl;
        public String price;
    }
}
