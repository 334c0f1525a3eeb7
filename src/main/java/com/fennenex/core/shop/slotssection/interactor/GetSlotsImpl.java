/*
 * Builds the list of purchasable slots for the offensive or defensive roster from the shop data
 * cached in Tienda.shopData, without any network request. run rebuilds the active side's list only
 * when forced or when that side's list is empty. It then posts the active side's list to the
 * callback on the main thread. Both lists persist across calls on the same instance, so switching
 * sides reuses an earlier result unless forceLoad is set.
 */
package com.fennenex.core.shop.slotssection.interactor;

import com.fennenex.core.Tienda;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.data.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSlotsImpl extends InteractorImpl implements GetSlots {
    private Callback callback;
    private boolean hasToForceLoad;
    private boolean isOffensiveActive;
    /**
     * Per-side caches: loadSlots replaces them as a whole rather than appending.
     */
    private List<Equipamiento> offensiveSlots = new ArrayList<>();
    private List<Equipamiento> defensiveSlots = new ArrayList<>();

    @Override
    public void execute(boolean isOffensiveActive, boolean forceLoad, Callback callback) {
        super.callback = this.callback = callback;
        this.hasToForceLoad = forceLoad;
        this.isOffensiveActive = isOffensiveActive;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        if (hasToLoadOffensiveSlots() || hasToLoadDefensiveSlots())
            loadSlots();

        notifyItems();
    }

    private boolean hasToLoadOffensiveSlots(){
        // Example: offensive active, not forced, offensive list already filled gives false, so run
        // skips loading and reuses the cached list.
        return isOffensiveActive && ( hasToForceLoad || offensiveSlots.isEmpty() );
    }

    private boolean hasToLoadDefensiveSlots(){
        return !isOffensiveActive && ( hasToForceLoad || defensiveSlots.isEmpty() );
    }

    private void notifyItems(){
        final List<Equipamiento> items = isOffensiveActive ?
                offensiveSlots :
                defensiveSlots;

        notifyOnGetSlotsSuccess(items);
    }

    private void loadSlots(){
        final JSONArray slots = Tienda.shopData.optJSONArray("slotsextra");

        if (isOffensiveActive){
            final JSONObject offensivePrototype = obtainOffensivePrototype(slots);
            offensiveSlots = obtainSlots(offensivePrototype, Usuario.getInstance().getMaxPlayersOffensiveRoster());
        } else {
            final JSONObject defensivePrototype = obtainDefensivePrototype(slots);
            defensiveSlots = obtainSlots(defensivePrototype, Usuario.getInstance().getMaxPlayersDefensiveRoster());
        }
    }

    private JSONObject obtainOffensivePrototype(JSONArray slots){
        // The offensive prototype is the entry whose defensive field is 0, and the defensive one
        // is the entry whose field is 1.
        return obtainPrototype(0, slots);
    }

    private JSONObject obtainDefensivePrototype(JSONArray slots){
        return obtainPrototype(1, slots);
    }

    /**
     * Returns the first array entry whose defensive field equals the given value, or an empty
     * object when none matches. An empty object has no max_allow, so optInt gives 0 and
     * obtainSlots yields no items for any non-negative roster size.
     */
    private JSONObject obtainPrototype(int offenseEnabled, JSONArray slots){
        for (int i = 0; i < slots.length(); i++) {
            final Data jsonSlotPrototype = Data.getInstance(slots);
            final JSONObject slotPrototype = jsonSlotPrototype.getJSONObject(i).toJSONObject();
            if (Data.getInstance(slotPrototype).getInt("defensive").toInt() == offenseEnabled) {
                return slotPrototype;
            }
        }


        return new JSONObject();
    }

    /**
     * Creates one item per slot number, from one past the current roster size up to max_allow
     * inclusive. Example: maxPlayers 5 and max_allow 8 give slots 6, 7 and 8. Only slot 6 is
     * unlocked, and their min slot values are 5, 6 and 7.
     */
    private List<Equipamiento> obtainSlots(JSONObject slotPrototype, int maxPlayers) {
        final List<Equipamiento> slots = new ArrayList<>();
        final int minSlot = maxPlayers + 1;
        for (int i = minSlot, max = slotPrototype.optInt("max_allow"); i <= max; i++) {
            final Equipamiento equipamiento = new Equipamiento(slotPrototype);
            // The $$$ placeholder in the localized label is replaced by the slot number.
            equipamiento.setNombre(Lang.get("shop", "slot_number").replace("$$$", String.valueOf(i)));
            // Only the first buyable slot stays unlocked; every later one is marked locked.
            equipamiento.setBloqueado(i > minSlot);
            equipamiento.setMin_Slot(i - 1);

            slots.add(equipamiento);
        }

        return slots;
    }

    /**
     * Notificaciones en el hilo principal
     */

    private void notifyOnGetSlotsSuccess(List<Equipamiento> items){
        // The cached list itself is passed, on the main thread.
        mainThread.post(() -> callback.onGetSlotsSuccess(items));
    }
}
