/*
 * Holds per-item attribute lists parsed from JSON and decodes the encoded ones on demand; each
 * attribute arrives as a list of strings, or of booleans for ca_auto. Slot entries pack a slot
 * type and an item count as "type_count", and getSlotTypes and getNumOfItemsForSlotType read the
 * two halves of that pair. Playback device entries carry an enabled suffix that
 * getDeviceTypesIsPlayback strips. None of the getters modify the parsed lists.
 */
package com.melvero.mca.gvpclient.model.itaas;

import com.google.api.client.util.Key;
import com.melvero.mca.gvpclient.util.ErrorLogger;
import com.melvero.mca.gvpclient.model.type.SlotType;

import java.util.ArrayList;
import java.util.List;

/**
 * The Itaas item attributes
 *
 * @ingroup gvpclientAPI
 */
public class ItaasAttributes {

    public static final String ALL = "null";
    /**
     * Marks a playback device entry as enabled; getDeviceTypesIsPlayback keeps only the entries
     * that contain it and removes it from them.
     */
    public static final String ENABLED_SUFFIX = "_1";

    @Key("ca_isvisible")
    public List<String> caIsVisible;

    @Key("ca_usertypes")
    public List<String> caUserTypes;

    @Key("ca_purchasetype")
    public List<String> caPurchaseType;

    @Key("ca_compatibilityType")
    public List<String> compatibilityType;

    @Key("ca_status")
    public List<String> caStatus;

    @Key("ca_devicetypes_ispvrmanageable")
    public List<String> deviceTypesIsPVRManageable;

    @Key("ca_devicetypes_isplayback")
    public List<String> devicetypesIsPlayback;

    @Key("ca_devicetypes_ispvrplayback")
    public List<String> devicetypesIsPVRPlayback;

    @Key("ca_cpvrdisable")
    public List<String> cpvrDisable;

    @Key("ca_devicetypes_isstartoverenabled")
    public List<String> devicetypesIsStartOverEnabled;

    @Key("ca_incompatible")
    public List<String> caIncompatible;

    @Key("ca_devicetypes_isrestarttvenabled")
    public List<String> devicetypesIsRestartTVEnabled;

    @Key("ca_devicetypes")
    public List<String> deviceTypes;

    /**
     * Each entry is a slot type number and an item count joined by an underscore, for example
     * "2_8".
     */
    @Key("ca_slots")
    public List<String> caSlots;

    @Key("ca_auto")
    public List<Boolean> auto;

    @Key("ca_programtypeid")
    public List<String> programTypes;

    @Key("ca_devicetypes_qualities")
    public List<String> deviceTypesQualities;

    @Key("ca_externalurls")
    public List<String> externalurls;

    @Key("ca_requirespin")
    public List<String> requiresPin;

    @Key("ca_channelmapnumber")
    public List<String> channelMapNumber;

    /**
     * Returns the count from the first slot entry that contains the slot type's value followed by
     * an underscore. It returns 0 for UNKNOWN, for a null or empty list, or when nothing matches.
     * For type value 2 and entry "2_8", removing "2_" leaves "8", which gives 8. A remainder that
     * is not a number throws NumberFormatException.
     */
    public int getNumOfItemsForSlotType(final SlotType slotType) {
        int numOfItems = 0;
        if (slotType != SlotType.UNKNOWN && caSlots != null && !caSlots.isEmpty()) {
            for (final String opRequest : caSlots) {
                String str = slotType.value() + "_";
                if (opRequest.contains(str)) {
                    numOfItems = Integer.valueOf(opRequest.replace(str, ""));
                    break;
                }
            }
        }
        return numOfItems;
    }

    /**
     * Parses the number before the first underscore of each slot entry and maps it with
     * SlotType.fromInt, keeping list order and duplicates; "2_8" yields fromInt(2). Returns null
     * rather than an empty list when there are no slots. An entry without an underscore makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public List<SlotType> getSlotTypes() {
        if(caSlots == null || caSlots.isEmpty()) return null;

        final List<SlotType> slotTypes = new ArrayList<>();
        for (String slotsItaas : caSlots) {
            int i = slotsItaas.indexOf("_");
            slotsItaas = slotsItaas.substring(0, i);
            SlotType slotType = SlotType.fromInt(Integer.valueOf(slotsItaas));
            slotTypes.add(slotType);
        }
        return slotTypes;
    }

    /**
     * True only when some entry is exactly "True", case included; it never returns null even
     * though the return type is Boolean.
     */
    public Boolean getRequiresPin() {

        if (requiresPin != null && requiresPin.contains("True")) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return "ItaasAttributes{" +
                "requiresPin=" + requiresPin +
                ", deviceTypes=" + deviceTypes +
                ", externalurls=" + externalurls +
                ", auto=" + auto +
                ", deviceTypesQualities=" + deviceTypesQualities +
                ", compatibilityType=" + compatibilityType +
                ", caUserTypes=" + caUserTypes +
                ", caIncompatible=" + caIncompatible +
                ", caIsVisible=" + caIsVisible +
                ", caPurchaseType=" + caPurchaseType +
                ", caStatus=" + caStatus +
                ", caSlots=" + caSlots +
                ", programTypes=" + programTypes +
                ", cpvrDisable=" + cpvrDisable +
                ", deviceTypesIsPVRManageable=" + deviceTypesIsPVRManageable +
                ", devicetypesIsStartOverEnabled=" + devicetypesIsStartOverEnabled +
                ", devicetypesIsRestartTVEnabled=" + devicetypesIsRestartTVEnabled +
                ", devicetypesIsPlayback=" + devicetypesIsPlayback +
                ", devicetypesIsPVRPlayback=" + devicetypesIsPVRPlayback +
                ", channelMapNumber=" + channelMapNumber +
                '}';
    }

    /**
     * For ["stb_1", "web_0"] the result is the join of ["stb"]. The check is contains and replace
     * removes every occurrence, so the suffix is dropped wherever it appears in an entry. Returns
     * an empty string when nothing is enabled or the list is null or empty.
     */
    public String getDeviceTypesIsPlayback() {
        if (devicetypesIsPlayback != null && !devicetypesIsPlayback.isEmpty()) {
            List<String> deviceTypesInPlayback = new ArrayList<>();
            for (String deviceTypeInPlayback : devicetypesIsPlayback) {
                if (deviceTypeInPlayback.contains(ENABLED_SUFFIX)) {
                    deviceTypeInPlayback = deviceTypeInPlayback.replace(ENABLED_SUFFIX, "");
                    deviceTypesInPlayback.add(deviceTypeInPlayback);
                }
            }
            if (!deviceTypesInPlayback.isEmpty()) {
                return ErrorLogger.join(deviceTypesInPlayback);
            }
            return "";
        }
        return "";
    }

    /**
     * Returns an empty string for a null or empty list, otherwise all device types joined by
     * ErrorLogger.join in list order. ItaasGenericCatalogItem.compact stores this text, and
     * isPlayback searches it.
     */
    public String getDeviceTypes() {
        if (deviceTypes == null || deviceTypes.isEmpty()) {
            return "";
        }
        return ErrorLogger.join(deviceTypes);
    }
}
