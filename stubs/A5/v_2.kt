// Stand-in for the work library's resolver that runs a block on an executor and sets the future's result.
package A5

import java.util.concurrent.Executor

class v_2(val executor: Executor, val name: String, val block: () -> Any?, val kind: Int)
