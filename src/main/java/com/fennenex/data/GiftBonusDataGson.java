/*
 * Teaches Gson to turn a JSON gift bonus into the right concrete GiftBonus subclass. The
 * registered deserializer reads the integer "tipo" field and converts it with
 * GiftBonusType.getType. It then hands the same JSON back to Gson with the matching subclass, so
 * Gson's normal field mapping fills each subclass. Type codes with no case fall back to
 * UnknownGiftBonus.
 */
package com.fennenex.data;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency1GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency2GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.EquipmentGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonusType;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.PlayerGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.RenewalsDaysGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.SpecialGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.TropheyCurrencyGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.UnknownGiftBonus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;

public class GiftBonusDataGson extends CustomGsonBuilder
{
	/**
	 * The Gson instance goes straight to the CustomGsonBuilder constructor; this class adds
	 * nothing but the adapter registration below.
	 */
	public GiftBonusDataGson(Gson gson) {
        super(gson);
	}

	/**
	 * Returns the same builder with one adapter added, so calls can keep chaining.
	 * registerTypeAdapter binds only the exact GiftBonus type, so the context.deserialize calls
	 * for concrete subclasses below use Gson's default handling rather than re-entering this
	 * lambda.
	 */
	@Override
    protected GsonBuilder registerTypeAdapters(GsonBuilder gsonBuilder)
    {
        return gsonBuilder
                .registerTypeAdapter(GiftBonus.class, (JsonDeserializer<GiftBonus>) (json, typeOfT, context) ->
                {
					JsonObject jsonObject = json.getAsJsonObject();
					// The JSON must be an object with a numeric "tipo"; the whole object, "tipo"
					// included, is then reused as the input for the subclass.
					GiftBonusType type = GiftBonusType.getType(jsonObject.get("tipo").getAsInt());
                    
                    switch (type)
                    {
                        case COINS:
                            return context.deserialize(json, CoinsGiftBonus.class);
						
                        case CASH:
                            return context.deserialize(json, CashGiftBonus.class);
						
                        case EQUIPMENT:
                            return context.deserialize(json, EquipmentGiftBonus.class);
						
                        case PLAYER:
                            return context.deserialize(json, PlayerGiftBonus.class);
						
                        case RENEWALS_DAYS:
                            return context.deserialize(json, RenewalsDaysGiftBonus.class);

                        case CURRENCY_1:
                            return context.deserialize(json, Currency1GiftBonus.class);

                        case CURRENCY_2:
                            return context.deserialize(json, Currency2GiftBonus.class);

                        case TROPHEY_CURRENCY:
                            return context.deserialize(json, TropheyCurrencyGiftBonus.class);

                        case SPECIAL:
                            return context.deserialize(json, SpecialGiftBonus.class);
						
                        // Any code not listed above still deserializes, as an UnknownGiftBonus,
                        // instead of being rejected here.
                        default:
                            return context.deserialize(json, UnknownGiftBonus.class);
                    }
                });
    }
}
