// Stand-in for GeckoLib software.bernie.geckolib.constant.dataticket.DataTicket: a typed key for extra render data.
package software.bernie.geckolib.constant.dataticket;

public class DataTicket<D> {
    private final String id;
    private final Class<? extends D> objectType;

    public DataTicket(String id, Class<? extends D> objectType) {
        this.id = id;
        this.objectType = objectType;
    }

    @Override
    public String toString() {
        return "DataTicket{" + id + "}";
    }
}
