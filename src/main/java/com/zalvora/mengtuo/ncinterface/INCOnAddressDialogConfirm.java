/*
 * Receives the confirmed province, city and area ids plus the area text.
 */
package com.zalvora.mengtuo.ncinterface;

public interface INCOnAddressDialogConfirm {
    void onAddressDialogConfirm(String provinceId, String cityId, String areaId, String areaInfo);
}
