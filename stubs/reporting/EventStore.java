// Stand-in for the agent library's event repository over its DAO.
package reporting;

import java.util.List;
import model.EventPayload;

public final class EventStore {
    public final ReportBuilder dao;

    public EventStore(ReportBuilder dao) {
        this.dao = dao;
    }

    public void insert(EventPayload payload) {
        dao.insert(payload);
    }

    public List<EventPayload> all() {
        return dao.all();
    }
}
