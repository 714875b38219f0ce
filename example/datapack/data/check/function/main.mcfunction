# Compiled; the call of check:setup goes back to the server.
function check:setup
scoreboard players add Alex checks 1
return 1
