// Stand-in for the agent library's send settings of a report.
package report;

public final class ReportSettings {
}
