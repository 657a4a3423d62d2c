package id.weltarex.pay.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's top-up state: how many top-ups are waiting for payment and the latest of them.
 * Java, so that callers may read both {@code ongoingTopup} and {@code getOngoingTopup()}.
 */
public class TopupStatusResponse {
    /**
     * A boxed Integer, so an absent count is null, which is distinct from zero.
     */
    @SerializedName("ongoing_topup")
    private Integer ongoingTopup;
    /**
     * Gson fills these private fields by reflection, so no setters are needed.
     */
    @SerializedName("detail_topup")
    private TopupBalanceResponse detailTopup;

    public Integer getOngoingTopup() {
        return ongoingTopup;
    }

    public TopupBalanceResponse getDetailTopup() {
        return detailTopup;
    }
}
