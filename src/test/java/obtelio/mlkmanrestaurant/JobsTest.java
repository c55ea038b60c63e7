package obtelio.mlkmanrestaurant;

import static org.junit.Assert.assertEquals;

import obtelio.mlkmanrestaurant.ui.activities.OrderListActivity;

import org.junit.Test;

public class JobsTest extends AppHost {
    @Test
    public void logsIn() throws Exception {
        OrderListActivity list = login();
        assertEquals(true, list != null);
    }
}
