tellraw @a {"text":"Hello","color":"gold"}
title Alex times 10 40 10
title @a title {"text":"Round 1"}
title Steve subtitle "Fight"
title Alex actionbar {"selector":"@a"}
title Steve clear
title Alex reset
