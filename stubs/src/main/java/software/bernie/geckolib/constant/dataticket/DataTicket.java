// Stand-in for GeckoLib software.bernie.geckolib.constant.dataticket.DataTicket: a typed key for extra render data.
package software.bernie.geckolib.constant.dataticket;

public class DataTicket<D> {
    private final String id;

    public DataTicket(String id, Class<? extends D> objectType) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "DataTicket{" + id + "}";
    }
}
