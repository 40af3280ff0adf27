// Stand-in for GeckoLib software.bernie.geckolib.constant.DataTickets: the data tickets the renderers fill.
package software.bernie.geckolib.constant;

import software.bernie.geckolib.constant.dataticket.DataTicket;
import software.bernie.geckolib.model.data.EntityModelData;

public final class DataTickets {
    public static final DataTicket<EntityModelData> ENTITY_MODEL_DATA = new DataTicket<>("entity_model_data", EntityModelData.class);

    private DataTickets() {
    }
}
